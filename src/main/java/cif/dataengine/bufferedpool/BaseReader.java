/*
 * Declares the read side of the buffered pool: an abstract reader whose subclasses fill
 * caller-supplied primitive arrays from a data source. Every read is overloaded three ways: on the
 * element type (byte, short, int, long, float, double), on whether the start is an int or a
 * double, and on the shape of the destination array. A caller therefore picks the variant through
 * the static types it passes. Subclasses must also implement reset, which takes a
 * LoggingProperties argument, and no state is held here.
 */
package cif.dataengine.bufferedpool;

import cif.dataengine.IDataFormat;
import cif.dataengine.io.LoggingProperties;

public abstract class BaseReader {

    /**
     * The body is empty, so neither argument is stored here; a subclass that needs the connection
     * or logging settings has to keep them itself.
     */
    public BaseReader(IDataFormat fileConnection, LoggingProperties loggingProperties) {
    }

    public BaseReader() {
    }

    public abstract void reset(LoggingProperties loggingProperties);

    /**
     * Java picks between the double-start and int-start overloads by the argument's static type:
     * readData1D(5, n, buf) binds to the int version further down, while readData1D(5.0, n, buf),
     * or a long start (which widens to double, not int), binds to this one.
     */
    public abstract int readData1D(double start, int length, short[] data);

    public abstract int readData1D(double start, int length, int[] data);


    public abstract int readData1D(double start, int length, float[] data);

    public abstract int readData1D(double start, int length, double[] data);

    public abstract int readData1D(double start, int length, byte[] data);

    public abstract int readData1D(double start, int length, long[] data);

    /**
     * The double-start 2D forms fill jagged arrays, and how their rows map onto the source is left
     * to the subclass.
     */
    public abstract int readData2D(double start, int length, byte[][] dataValue);

    public abstract int readData2D(double start, int length, long[][] dataValue);

    public abstract int readData2D(double start, int length, double[][] dataValue);

    public abstract int readData2D(double start, int length, float[][] dataValue);

    public abstract int readData2D(double start, int length, int[][] dataValue);

    public abstract int readData2D(double start, int length, short[][] dataValue);

    /**
     * The extra int h comes before the destination, so a four-argument 3D call resolves among
     * these six and never among the three-argument 3D forms.
     */
    public abstract int readData3D(double start, int length, int h, int[][] dataValue);

    public abstract int readData3D(double start, int length, int h, short[][] dataValue);

    public abstract int readData3D(double start, int length, int h, double[][] dataValue);

    public abstract int readData3D(double start, int length, int h, long[][] dataValue);

    public abstract int readData3D(double start, int length, int h, byte[][] dataValue);

    public abstract int readData3D(double start, int length, int h, float[][] dataValue);

    public abstract int readData1D(int start, int length, short[] data);

    public abstract int readData1D(int start, int length, int[] data);

    public abstract int readData1D(int start, int length, float[] data);

    public abstract int readData1D(int start, int length, double[] data);

    public abstract int readData1D(int start, int length, byte[] data);

    public abstract int readData1D(int start, int length, long[] data);

    /**
     * Unlike the double-start 2D forms, the int-start 2D and 3D forms take flat one-dimensional
     * arrays, so every dimension is packed into one array whose layout the subclass decides.
     */
    public abstract int readData2D(int start, int length, byte[] dataValue);

    public abstract int readData2D(int start, int length, long[] dataValue);

    public abstract int readData2D(int start, int length, double[] dataValue);

    public abstract int readData2D(int start, int length, float[] dataValue);

    public abstract int readData2D(int start, int length, int[] dataValue);

    public abstract int readData2D(int start, int length, short[] dataValue);

    public abstract int readData3D(int start, int length, int h, int[] dataValue);

    public abstract int readData3D(int start, int length, int h, short[] dataValue);

    public abstract int readData3D(int start, int length, int h, double[] dataValue);

    public abstract int readData3D(int start, int length, int h, long[] dataValue);

    public abstract int readData3D(int start, int length, int h, byte[] dataValue);

    public abstract int readData3D(int start, int length, int h, float[] dataValue);

    public abstract int readData3D(double start, int length, byte[][][] dataValue);

    public abstract int readData3D(double start, int length, short[][][] dataValue);

    public abstract int readData3D(double start, int length, int[][][] dataValue);

    public abstract int readData3D(double start, int length, long[][][] dataValue);

    public abstract int readData3D(double start, int length, float[][][] dataValue);

    public abstract int readData3D(double start, int length, double[][][] dataValue);

    public abstract int readData3D(int start, int length, byte[] dataValue);

    public abstract int readData3D(int start, int length, short[] dataValue);

    public abstract int readData3D(int start, int length, int[] dataValue);

    public abstract int readData3D(int start, int length, long[] dataValue);

    public abstract int readData3D(int start, int length, float[] dataValue);

    public abstract int readData3D(int start, int length, double[] dataValue);

}
