/*
 * Holds a polyline of 2D points with two float distances and copies only the points to and from a
 * flat float array, two floats per point, starting at a given position.
 */
package cif.dataengine.io.hw;

import javax.vecmath.Point2f;

public class Fault {
    public String id;
    public Point2f[] vertexs = null;
    public float upthrowDistance;
    public float downthrowDistance;

    public Fault() {
    }

    public Fault(String id, Point2f[] vertexs) {
        this.id = id;
        this.vertexs = vertexs;
    }

    public Fault(String id, Point2f[] vertexs, float upthrowDistance, float downthrowDistance) {
        this.id = id;
        this.vertexs = vertexs;
        this.upthrowDistance = upthrowDistance;
        this.downthrowDistance = downthrowDistance;
    }

    /**
     * Stores the points into values as x, y pairs and returns the position after them, pos + 2n;
     * for example, pos 5 with 3 points returns 11. The id and both distances are not written.
     */
    protected int readData(float[] values, int pos) {
        int currentPos = pos;
        if (vertexs != null && vertexs.length > 0) {
            for (int i = 0; i < vertexs.length; i++) {
                values[currentPos] = vertexs[i].x;
                values[currentPos + 1] = vertexs[i].y;
                currentPos = pos + i * 2 + 2;
            }
        }
        return currentPos;
    }

    /**
     * Loads points from values into the existing array, replacing each element with a new Point2f,
     * so the array length must already be the number of points wanted. A null or empty array reads
     * nothing and returns pos.
     */
    protected int writeData(float[] values, int pos) {
        int currentPos = pos;
        if (vertexs != null && vertexs.length > 0) {
            for (int i = 0; i < vertexs.length; i++) {
                vertexs[i] = new Point2f(values[currentPos], values[currentPos + 1]);
                currentPos = pos + i * 2 + 2;
            }
        }
        return currentPos;
    }

    /**
     * Two floats per point, matching what both copy methods use.
     */
    protected int getDataLength() {
        int dataLength = 0;
        if (vertexs != null && vertexs.length > 0) {
            dataLength = vertexs.length * 2;
        }
        return dataLength;
    }
}
