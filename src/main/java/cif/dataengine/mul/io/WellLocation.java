/*
 * Public-field record of a named well's x, y and z position.
 */
package cif.dataengine.mul.io;

public class WellLocation {
	public String wellName;
	public double x;
	public double y;
	public double z;
	public WellLocation(String wellName,double x,double y,double z){
		this.wellName=wellName;
		this.x=x;
		this.y=y;
		this.z=z;
	}
}
