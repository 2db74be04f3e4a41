/*
 * Holds an id, a 2D outline and optional properties, and copies the outline and the property
 * values to or from a flat float array: x, y per point, then one float per property.
 */
package cif.dataengine.io.hw;

import javax.vecmath.Point2f;

public class Lenticle {
    public String id;
    public Point2f[] vertexs;
    public Property[] properties = null;

    public Lenticle() {
    }

    public Lenticle(String id, Point2f[] vertexs) {
        this.id = id;
        this.vertexs = vertexs;
    }

    public Lenticle(String id, Point2f[] vertexs, Property[] properties) {
        this.id = id;
        this.vertexs = vertexs;
        this.properties = properties;
    }

    /**
     * Stores into values the points as x, y pairs, then each property's value through
     * Property.writeData. Four points and 2 properties from pos 0 fill 0-9 and return 10. The id
     * is not stored.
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
        if (properties != null && properties.length > 0) {
            // Taking the first property apart from the loop gives the same result as one loop over
            // all of them.
            currentPos = properties[0].writeData(values, currentPos);
            for (int i = 1; i < properties.length; i++) {
                currentPos = properties[i].writeData(values, currentPos);
            }
        }
        return currentPos;
    }

    /**
     * vertexs must be sized and properties must already hold objects; their lengths decide how
     * many floats are used.
     */
    protected int writeData(float[] values, int pos) {
        int currentPos = pos;
        if (vertexs != null && vertexs.length > 0) {
            for (int i = 0; i < vertexs.length; i++) {
                // Each point becomes a new Point2f, so Point2f objects held elsewhere keep their
                // old values.
                vertexs[i] = new Point2f(values[currentPos], values[currentPos + 1]);
                currentPos = pos + i * 2 + 2;
            }
        }
        if (properties != null && properties.length > 0) {
            // Property.readData loads each value from the array, the reverse of what readData
            // above does with them.
            currentPos = properties[0].readData(values, currentPos);
            for (int i = 1; i < properties.length; i++) {
                currentPos = properties[i].readData(values, currentPos);
            }
        }
        return currentPos;
    }

    /**
     * Two floats per point plus each property's length, matching the floats both copy methods use.
     */
    protected int getDataLength() {
        int dataLength = 0;
        if (vertexs != null && vertexs.length > 0) {
            dataLength = vertexs.length * 2;
        }
        if (properties != null && properties.length > 0) {
            for (Property propertie : properties) {
                dataLength += propertie.getDataLength();
            }
        }
        return dataLength;
    }
}
