/*
 * Declares the write side of the buffered pool, mirroring the reader: an abstract writer whose
 * subclasses take primitive arrays and store them at a given start. Each writeData method is
 * overloaded on element type, on an int or double start, and on whether the data arrives as a
 * flat, jagged or three-level array. The middle int parameter is named pointer throughout. reset
 * is the only other abstract operation, and no constructor is declared, so subclasses get the
 * implicit no-argument one.
 */
package cif.dataengine.bufferedpool;

import cif.dataengine.io.LoggingProperties;

public abstract class BaseWriter {
    
    public abstract void reset(LoggingProperties loggingProperties);

    /**
     * As with the reader, an int start binds to the int overloads below, while a double, float or
     * long start binds to these; passing a byte[] with start 0.0 therefore reaches this method,
     * not writeData1D(int, int, byte[]).
     */
    public abstract int writeData1D(double start, int pointer, short[] data);

    public abstract int writeData1D(double start, int pointer, int[] data);

    public abstract int writeData1D(double start, int pointer, float[] data);

    public abstract int writeData1D(double start, int pointer, double[] data);

    public abstract int writeData1D(double start, int pointer, byte[] data);

    public abstract int writeData1D(double start, int pointer, long[] data);

    public abstract int writeData1D(int start, int pointer, byte[] data);

    public abstract int writeData1D(int start, int pointer, short[] data);

    public abstract int writeData1D(int start, int pointer, int[] data);

    public abstract int writeData1D(int start, int pointer, long[] data);

    public abstract int writeData1D(int start, int pointer, float[] data);

    public abstract int writeData1D(int start, int pointer, double[] data);
    
    /**
     * The int-start 2D and 3D writes take flat arrays, while the double-start ones further down
     * take jagged or three-level arrays; no int-start overload accepts a nested array.
     */
    public abstract int writeData2D(int start, int pointer, byte[] data);

    public abstract int writeData2D(int start, int pointer, long[] data);

    public abstract int writeData2D(int start, int pointer, double[] data);

    public abstract int writeData2D(int start, int pointer, float[] data);

    public abstract int writeData2D(int start,int pointer,short[] data);

    public abstract int writeData2D(int start, int pointer, int[] data);


    public abstract int writeData3D(int start, int pointer, byte[] data);

    public abstract int writeData3D(int start,int pointer, long[] data);

    public abstract int writeData3D(int start,int pointer, double[] data);

    public abstract int writeData3D(int start,int pointer, float[] data);

    public abstract int writeData3D(int start,int pointer, int[] data);

    public abstract int writeData3D(int start,int pointer, short[] data);


    /**
     * The extra int w makes these four-argument forms distinct from the three-argument 3D writes
     * above, which otherwise share the same parameter types.
     */
    public abstract int writeData3D(int start,int pointer, int w, int[] data);
    public abstract int writeData3D(int start,int pointer, int w,byte[] data);
    public abstract int writeData3D(int start,int pointer, int w, short[] data);
    public abstract int writeData3D(int start, int pointer, int w, long[] data);
    public abstract int writeData3D(int start,int pointer, int w, float[] data);
    public abstract int writeData3D(int start, int pointer, int w, double[] data);
    
    /**
     * The double-start 2D writes take jagged arrays and have no extra dimension argument.
     */
    public abstract int writeData2D(double start, int pointer, byte[][] data);

    public abstract int writeData2D(double start, int pointer, long[][] data);

    public abstract int writeData2D(double start, int pointer, double[][] data);

    public abstract int writeData2D(double start, int pointer, float[][] data);

    public abstract int writeData2D(double start, int pointer, int[][] data);
    
    public abstract int writeData2D(double start, int pointer, short[][] data);

    /**
     * The jagged double-start 3D writes need w alongside the array, as the int-start flat ones do.
     */
    public abstract int writeData3D(double start, int pointer, int w, int[][] data);

    public abstract int writeData3D(double start, int pointer, int w, short[][] data);

    public abstract int writeData3D(double start, int pointer, int w, double[][] data);

    public abstract int writeData3D(double start, int pointer, int w, long[][] data);

    public abstract int writeData3D(double start, int pointer, int w, byte[][] data);

    public abstract int writeData3D(double start, int pointer, int w, float[][] data);
    
    /**
     * These take a three-level array and, unlike the jagged double-start 3D forms above, no w.
     */
    public abstract int writeData3D(double start, int pointer, int[][][] data);

    public abstract int writeData3D(double start, int pointer,  short[][][] data);

    public abstract int writeData3D(double start,int pointer, long[][][] data);

    public abstract int writeData3D(double start,int pointer, byte[][][] data);

    public abstract int writeData3D(double start,int pointer, float[][][] data);

    public abstract int writeData3D(double start, int pointer, double[][][] data);


}
