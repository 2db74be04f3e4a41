/*
 * Exercises the typed copy and conversion helpers of BufferedCurveUtils and the Array1D, Array2D
 * and Array3D holders, each of which wraps a primitive array of one element type. The cases pin
 * down the conversion rules. Fractions round half away from zero, so 2.5 becomes 3 and -2.5
 * becomes -3. Narrowing casts wrap, so 300.6 becomes 301 and is stored in a byte as 45. Each
 * element type has its own null marker, and unknown type codes are rejected.
 */
package cif.dataengine.bufferedpool;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** J8: typed copy/convert utilities and the Array1D/2D/3D holders. */
class BufferedCurveUtilsTest {

    @Test
    void convertersCopyLengthValuesFromSrcPosToDestPos() {
        // Source values 9 (skipped by srcPos 1), 1.4, -2.6, 3.5; three values land at 2..4.
        Array1D dbl = new Array1D(new double[] {9, 1.4, -2.6, 3.5});
        byte[] b = new byte[5];
        // Rounding turns 1.4 into 1, -2.6 into -3 and 3.5 into 4, while destination slots 0 and 1
        // keep their zeros.
        BufferedCurveUtils.byteArrayCopy(dbl, 1, b, 2, 3);
        assertArrayEquals(new byte[] {0, 0, 1, -3, 4}, b);
        short[] s = new short[5];
        BufferedCurveUtils.shortArrayCopy(dbl, 1, s, 2, 3);
        assertArrayEquals(new short[] {0, 0, 1, -3, 4}, s);
        int[] i = new int[5];
        BufferedCurveUtils.intArrayCopy(dbl, 1, i, 2, 3);
        assertArrayEquals(new int[] {0, 0, 1, -3, 4}, i);
        long[] l = new long[5];
        BufferedCurveUtils.longArrayCopy(dbl, 1, l, 2, 3);
        assertArrayEquals(new long[] {0, 0, 1, -3, 4}, l);
        float[] f = new float[5];
        BufferedCurveUtils.floatArrayCopy(dbl, 1, f, 2, 3);
        // A float destination takes the values unrounded.
        assertArrayEquals(new float[] {0, 0, 1.4f, -2.6f, 3.5f}, f);
        double[] d = new double[5];
        // A float source widens to double exactly, since 1.5, -2.5 and 3 are exact in both types.
        BufferedCurveUtils.doubleArrayCopy(new Array1D(new float[] {9, 1.5f, -2.5f, 3}), 1, d, 2, 3);
        assertArrayEquals(new double[] {0, 0, 1.5, -2.5, 3}, d);

        // Byte sources into short and int, and the same-type copy they must agree with.
        Array1D bytes = new Array1D(new byte[] {9, 1, -2, 3});
        // Negative bytes keep their sign when widened to short or int.
        BufferedCurveUtils.shortArrayCopy(bytes, 1, s = new short[5], 2, 3);
        assertArrayEquals(new short[] {0, 0, 1, -2, 3}, s);
        BufferedCurveUtils.intArrayCopy(bytes, 1, i = new int[5], 2, 3);
        assertArrayEquals(new int[] {0, 0, 1, -2, 3}, i);
        BufferedCurveUtils.byteArrayCopy(bytes, 1, b = new byte[5], 2, 3);
        assertArrayEquals(new byte[] {0, 0, 1, -2, 3}, b);
    }

    @Test
    void rowAndBlockCopiesStartAtSrcPosAndConvert() {
        short[][] rows = new short[1][2];
        // Source row 1 of the float block lands in destination row 0. There 2.5 rounds to 3, and
        // -70000 is out of short range and wraps the way the cast does.
        BufferedCurveUtils.shortArray2DCopy(new Array2D(new float[][] {{0, 0}, {2.5f, -70000f}}), 1, rows, 1, 2);
        assertArrayEquals(new short[] {3, (short) -70000}, rows[0]);
        float[][][] block = new float[1][2][1];
        // Only source plane 1 is read, so block[0][1] gets the long 6 as a float.
        BufferedCurveUtils.floatArray3DCopy(new Array3D(new long[][][] {{{0}, {0}}, {{5}, {6}}}), 1, block, 1, 1, 2);
        assertArrayEquals(new float[] {6}, block[0][1]);
    }

    @Test
    void holdersConvertOnGetAndPut() {
        double[] dbl = {2.5, -2.5, 300.6};
        Array1D a1 = new Array1D(dbl);
        // For its own element type the holder hands back the very array it wraps, while the other
        // getters convert.
        assertSame(dbl, a1.getDoubleArray());
        assertArrayEquals(new int[] {3, -3, 301}, a1.getIntArray());
        // 301 stored in a byte wraps to 301 - 256 = 45.
        assertArrayEquals(new byte[] {3, -3, 45}, a1.getByteArray());
        int[] ints = new int[2];
        // -1.5 rounds away from zero to -2 before it is stored as an int.
        new Array1D(ints).putValue(1, -1.5f);
        assertArrayEquals(new int[] {0, -2}, ints);

        Array2D a2 = new Array2D(new int[][] {{70000, -1}});
        // Narrowed to short, 70000 wraps to 70000 - 65536 = 4464.
        assertArrayEquals(new short[] {4464, -1}, a2.getShortArray()[0]);
        assertArrayEquals(new double[] {70000, -1}, a2.getDoubleArray()[0], 0);
        long[][] longs = new long[1][1];
        new Array2D(longs).putValue(0, 0, 2.5);
        assertArrayEquals(new long[] {3}, longs[0]);
        byte[][][] bytes = new byte[1][1][1];
        new Array3D(bytes).putValue(0, 0, 0, 300);
        // 300 stored in a byte wraps to 300 - 256 = 44.
        assertArrayEquals(new byte[] {44}, bytes[0][0]);
    }

    @Test
    void holdersFillTheirTypesNullMarker() {
        byte[] b = new byte[2];
        short[] s = new short[2];
        long[] l = new long[2];
        // putNullValue(0, 2) fills both slots, while the one-argument form fills a single slot.
        new Array1D(b).putNullValue(0, 2);
        new Array1D(s).putNullValue(1);
        new Array1D(l).putNullValue(0);
        // The markers differ by type: -128 for byte, -32767 for short, and -99999 for long, int,
        // float and double.
        assertArrayEquals(new byte[] {-128, -128}, b);
        assertArrayEquals(new short[] {0, -32767}, s);
        assertArrayEquals(new long[] {-99999, 0}, l);

        float[][] f2 = new float[2][2];
        // With a null holder argument the row form still fills all of row 1 with the float marker.
        new Array2D(f2).putNullValue(1, (Array2D) null);
        assertArrayEquals(new float[][] {{0, 0}, {-99999, -99999}}, f2);
        int[][] i2 = new int[2][1];
        new Array2D(i2).putNullValue(0, 2);
        assertArrayEquals(new int[][] {{-99999}, {-99999}}, i2);

        double[][][] d3 = new double[2][2][1];
        new Array3D(d3).putNullValue(1, (Array3D) null);
        assertArrayEquals(new double[][] {{0}, {0}}, d3[0]);
        assertArrayEquals(new double[][] {{-99999}, {-99999}}, d3[1]);
    }

    @Test
    void unknownTypeCodeIsRejected() {
        // Type code 7 for 1D and 0 for 2D both raise IllegalArgumentException instead of returning
        // a holder.
        assertThrows(IllegalArgumentException.class, () -> BufferedCurveUtils.createArray1D((byte) 7, 1));
        assertThrows(IllegalArgumentException.class, () -> BufferedCurveUtils.createArray2D((byte) 0, 1, 1));
    }
}
