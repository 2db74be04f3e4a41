/*
 * Describes a depth curve by name, depth range and step, all fixed when constructed. The unit,
 * scales and depth unit stay mutable and default to "", 0 to 100, and "meter".
 */
package cif.dataengine.cachedio;

public class Curve1DInfo {
	final public String curveName;
	
	public String curveUnit = "";
	
	public double leftScale = 0.0;
	public double rightScale = 100.0;
	
	final public double startDepth;
	final public double endDepth;
	
	final public double lev;
	
	public String depthUnit = "meter";
	
    public Curve1DInfo(
    		String curveName,
    		double startDepth,
    		double endDepth,
    		double lev) {
    	
    	this.curveName = curveName;
    	
    	this.startDepth = startDepth;
    	this.endDepth = endDepth;
    	
    	this.lev = lev;
    }
}
