/*
 * Holds a 2D point with a float az and copies them to or from three consecutive floats of an
 * array.
 */
package cif.dataengine.io.hw;

import javax.vecmath.Point2f;

public class LayerLineVertex {
    public Point2f vertex;
    public float az;

    public LayerLineVertex() {
        vertex = new Point2f();
    }

    public LayerLineVertex(float x, float y, float az) {
        vertex = new Point2f(x, y);
        this.az = az;
    }

    /**
     * Keeps the given Point2f itself, so readData later changes the caller's object.
     */
    public LayerLineVertex(Point2f p, float az) {
        vertex = p;
        this.az = az;
    }

    /**
     * Loads x, y and az from pos, pos + 1 and pos + 2 into the existing point, which must be
     * non-null, and returns pos + 3.
     */
    protected int readData(float[] values, int pos) {
        vertex.x = values[pos];
        vertex.y = values[pos + 1];
        az = values[pos + 2];
        return pos + 3;
    }

    protected int writeData(float[] values, int pos) {
        values[pos] = vertex.x;
        values[pos + 1] = vertex.y;
        values[pos + 2] = az;
        return pos + 3;
    }

    protected int getDataLength() {
        return 3;
    }
}
