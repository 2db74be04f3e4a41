/*
 * Public-field record of a tested depth interval and its result text.
 */
package cif.dataengine.mul.io;

public class OilTestItem {
	public double startDepth;
	public double endDepth;
	public String result;
	public OilTestItem(double startDepth,double endDepth,String result){
		this.startDepth=startDepth;
		this.endDepth=endDepth;
		this.result=result;
	}
	public OilTestItem(){
		
	}
}
