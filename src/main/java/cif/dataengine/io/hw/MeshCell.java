/*
 * Plain holder for an array of Vertex3D objects, with no copying logic.
 */
package cif.dataengine.io.hw;

public class MeshCell {
    public Vertex3D[] vertexs;
    
    public MeshCell() {
    }
    
    public MeshCell(Vertex3D[] vertexs) {
        this.vertexs = vertexs;
    }
}
