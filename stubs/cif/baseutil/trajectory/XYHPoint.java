/* Stand-in for the platform's cif.baseutil module: one trajectory point. Written from its callers
 * in this project. */
package cif.baseutil.trajectory;

public class XYHPoint {

    /**
     * East coordinate (or offset from the wellhead).
     */
    public double x;

    /**
     * North coordinate (or offset from the wellhead).
     */
    public double y;

    /**
     * True vertical depth.
     */
    public double h;
}
