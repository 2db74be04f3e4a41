/*
 * Groups a named line's vertices and properties and moves them through a flat float array by
 * delegating to each element: all vertices first at three floats each, then the properties at one
 * float each.
 */
package cif.dataengine.io.hw;

public class LayerLine {
    public String layerName = null;
    public LayerLineVertex[] vertexs = null;
    public Property[] properties = null;

    public LayerLine() {
    }

    public LayerLine(String layerName, LayerLineVertex[] vertexs) {
        this.layerName = layerName;
        this.vertexs = vertexs;
    }

    public LayerLine(String layerName, LayerLineVertex[] vertexs, Property[] properties) {
        this.layerName = layerName;
        this.vertexs = vertexs;
        this.properties = properties;
    }

    /**
     * Fills the existing vertex and property objects from values, each call returning the next
     * position. For example, 2 vertices and 3 properties starting at 0 read 9 floats and return 9.
     * Both arrays must already hold non-null objects, and layerName is not stored in the array.
     */
    protected int readData(float[] values, int pos) {
        int currentPos = pos;
        if (vertexs != null && vertexs.length > 0) {
            for (LayerLineVertex vertex : vertexs) {
                currentPos = vertex.readData(values, currentPos);
            }
        }
        if (properties != null && properties.length > 0) {
            for (Property propertie : properties) {
                currentPos = propertie.readData(values, currentPos);
            }
        }
        return currentPos;
    }

    /**
     * Stores the same layout into values, so writeData followed by readData at the same position
     * restores the numbers.
     */
    protected int writeData(float[] values, int pos) {
        int currentPos = pos;
        if (vertexs != null && vertexs.length > 0) {
            for (LayerLineVertex vertex : vertexs) {
                currentPos = vertex.writeData(values, currentPos);
            }
        }
        if (properties != null && properties.length > 0) {
            for (Property propertie : properties) {
                currentPos = propertie.writeData(values, currentPos);
            }
        }
        return currentPos;
    }

    /**
     * Sums each element's own length, so it stays in step with the layout the copy methods walk.
     */
    protected int getDataLength() {
        int dataLength = 0;
        if (vertexs != null && vertexs.length > 0) {
            for (LayerLineVertex vertex : vertexs) {
                dataLength += vertex.getDataLength();
            }
        }
        if (properties != null && properties.length > 0) {
            for (Property propertie : properties) {
                dataLength += propertie.getDataLength();
            }
        }
        return dataLength;
    }
}
