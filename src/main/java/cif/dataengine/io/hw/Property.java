/*
 * Holds a named float and copies only the value to or from one slot of a float array: readData
 * loads values[pos], writeData stores it, and both return pos + 1.
 */
package cif.dataengine.io.hw;

public class Property {
    public String name;
    public float value;

    public Property() {
    }

    public Property(String name, float value) {
        this.name = name;
        this.value = value;
    }

    protected int readData(float[] values, int pos) {
        value = values[pos];
        return pos + 1;
    }

    protected int writeData(float[] values, int pos) {
        values[pos] = value;
        return pos + 1;
    }

    protected int getDataLength() {
        return 1;
    }
}
