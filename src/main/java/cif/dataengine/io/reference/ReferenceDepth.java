/*
 * One measured-depth/reference-depth pair that DepthsReference sorts and interpolates between.
 */
package cif.dataengine.io.reference;

public class ReferenceDepth {
	public double measureDepth;
	public double referenceDepth;


}
