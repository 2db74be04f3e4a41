/*
 * Plain holder pairing one 3D point with its property values for a mesh cell; the values array is
 * stored as passed, not copied.
 */
package cif.dataengine.io.hw;

import javax.vecmath.Point3f;

public class Vertex3D {

    public Point3f vertex;
    public float[] values;

    public Vertex3D(){}

    public Vertex3D(float x, float y, float z){
        this.vertex = new Point3f(x, y, z);
    }

    public Vertex3D(float x, float y, float z, float[] values){
        this.vertex = new Point3f(x, y, z);
        this.values = values;
    }

}
