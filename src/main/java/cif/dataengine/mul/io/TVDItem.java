/*
 * Holds one deviation survey row: depth, deviation and azimuth, plus horizontal, east-west and
 * north-south drift and a well identifier. MulWellEx reads only depth, devi and azim from these
 * rows to build the trajectory.
 */
package cif.dataengine.mul.io;

public class TVDItem {
	private String wellID;
	private double depth;
	private double devi;
	private double azim;
	private double horizontalDrift;
	private double e_wDrift;
	private double n_sDrift;
    public String getWellID() {
        return wellID;
    }
    public void setWellID(String wellID) {
        this.wellID = wellID;
    }
    public double getAzim() {
        return azim;
    }
    public void setAzim(double azim) {
        this.azim = azim;
    }
    public double getDepth() {
        return depth;
    }
    public void setDepth(double depth) {
        this.depth = depth;
    }
    public double getDevi() {
        return devi;
    }
    public void setDevi(double devi) {
        this.devi = devi;
    }
    public double getHorizontalDrift() {
        return horizontalDrift;
    }
    public void setHorizontalDrift(double horizontalDrift) {
        this.horizontalDrift = horizontalDrift;
    }
    public double getE_wDrift() {
        return e_wDrift;
    }
    public void setE_wDrift(double drift) {
        e_wDrift = drift;
    }
    public double getN_sDrift() {
        return n_sDrift;
    }
    public void setN_sDrift(double drift) {
        n_sDrift = drift;
    }
    
	
}
