/*
 * Adds no members to CurveXD; only the type is distinct.
 */
package cif.dataengine.io;

public class Curve1D extends CurveXD {
}
