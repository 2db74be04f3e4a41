/*
 * Checks InterpolatedAlgorithm, which resamples a source holder (start depth and step) onto a
 * destination holder with its own start and step, using nearest, linear or angle-wrapped
 * interpolation as the ReadMode selects. Destination depths outside the source range get the
 * destination type's null marker. Under linear mode, a null source sample next to the point does
 * the same. The 1D routine returns every destination slot visited, while the 2D and 3D routines
 * return only the in-range ones. An unknown mode throws, and one case runs that failure through a
 * cached curve to check the message it carries.
 */
package cif.dataengine.bufferedpool;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cif.dataengine.cachedio.CachedCategory;
import cif.dataengine.io.Curve1D;
import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.ReadMode;
import java.io.File;
import java.util.ResourceBundle;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J7: resampling by nearest, linear and angle-wrapped interpolation. */
class InterpolatedAlgorithmTest {

    /**
     * Nearest picks the samples at 100, 100.5 and 101 for depths 100.2, 100.7 and 101.2. Depth
     * 101.7 lies beyond the last sample at 101.5 and gets the null marker.
     */
    private static final double[] NEAREST = {10, 20, 30, -99999};
    /**
     * Linear at 100.2 is 0.4 of the way from 10 to 20, giving 14, and the next two follow at +10
     * each.
     */
    private static final double[] LINEAR = {14, 24, 34, -99999};

    /** Samples 10..40 at 100..101.5 (level 0.5) resampled at 100.2..101.7; the last depth is past the end. */
    private static double[] resample1D(byte mode) {
        double[] dest = new double[4];
        int n = InterpolatedAlgorithm.interpolate1D(100, 0.5, new Array1D(new float[] {10, 20, 30, 40}), 4,
                100.2, 0.5, new Array1D(dest), 4, ReadMode.create(mode));
        assertEquals(4, n); // 1D reports every slot visited
        return dest;
    }

    @Test
    void resamplesNearestLinearAndRewind() {
        assertArrayEquals(NEAREST, resample1D(ReadMode.INTERPOLATION_NEARBY), 1e-4);
        assertArrayEquals(LINEAR, resample1D(ReadMode.INTERPOLATION_LINEAR), 1e-4);

        // Rewind goes the short way round: 350 -> 10 halfway is 0, not 180.
        double[] dest = new double[2];
        // Source depths are 100 and 100.5 and destination depths 100 and 100.25, so slot 1 is
        // halfway. Going from 350 to 10 is a +20 step, so 350 + 10 wraps to 0.
        InterpolatedAlgorithm.interpolate1D(100, 0.5, new Array1D(new double[] {350, 10}), 2,
                100, 0.25, new Array1D(dest), 2, ReadMode.create(ReadMode.INTERPOLATION_REWIND));
        assertArrayEquals(new double[] {350, 0}, dest, 1e-9);
        // A result above endAngle is moved down one period (range -180..180).
        ReadMode signed = ReadMode.create(ReadMode.INTERPOLATION_REWIND);
        signed.startAngle = -180;
        signed.endAngle = 180;
        // A destination step of 0.125 puts slot 1 a quarter of the way along. From -170 to 170 the
        // short way is a -20 step, so the result is -170 - 5 = -175.
        InterpolatedAlgorithm.interpolate1D(100, 0.5, new Array1D(new int[] {-170, 170}), 2,
                100, 0.125, new Array1D(dest), 2, signed);
        assertArrayEquals(new double[] {-170, -175}, dest, 1e-9);
    }

    @Test
    void linearSetsNullNextToANullSampleOfEachType() {
        short[] s = new short[1];
        // Midway between 5 and the short null marker -32767 the result is that marker, not an
        // average.
        InterpolatedAlgorithm.interpolate1D(0, 1, new Array1D(new short[] {5, -32767}), 2, 0.5, 1,
                new Array1D(s), 1, ReadMode.create(ReadMode.INTERPOLATION_LINEAR));
        assertEquals(-32767, s[0]);
        byte[] b = new byte[1];
        InterpolatedAlgorithm.interpolate1D(0, 1, new Array1D(new byte[] {-128, 5}), 2, 0.5, 1,
                new Array1D(b), 1, ReadMode.create(ReadMode.INTERPOLATION_LINEAR));
        assertEquals(-128, b[0]);
        float[] f = new float[1];
        // A long null of -99999 comes out as the float marker -99999 in a float destination.
        InterpolatedAlgorithm.interpolate1D(0, 1, new Array1D(new long[] {-99999L, 5}), 2, 0.5, 1,
                new Array1D(f), 1, ReadMode.create(ReadMode.INTERPOLATION_LINEAR));
        assertEquals(-99999f, f[0]);
    }

    @Test
    void rowsAndArraysCountOnlyPointsInRange() {
        // 2D linear on int rows of two values; the third depth lies past the end.
        int[][] read2 = {{0, 100}, {10, 200}};
        double[][] dest2 = new double[3][2];
        // Destination depths are 0.25, 0.75 and 1.25, and each column is interpolated on its own.
        // For example, 0.25 gives 0 + 2.5 and 100 + 25.
        int n = InterpolatedAlgorithm.interpolate2D(0, 1, new Array2D(read2), 2, 0.25, 0.5,
                new Array2D(dest2), 3, 2, ReadMode.create(ReadMode.INTERPOLATION_LINEAR));
        // Only the two in-range rows are counted, unlike the 1D routine, which counts every slot.
        assertEquals(2, n);
        assertArrayEquals(new double[] {2.5, 125}, dest2[0], 1e-9);
        assertArrayEquals(new double[] {7.5, 175}, dest2[1], 1e-9);
        assertArrayEquals(new double[] {-99999, -99999}, dest2[2], 1e-9);

        // 3D nearest on byte data; a depth above the start is null.
        byte[][][] read3 = {{{1, 2}, {3, 4}}, {{5, 6}, {7, 8}}};
        short[][][] dest3 = new short[2][2][2];
        // Destination depths are -1 and 0.8. Depth -1 lies above source depth 0 and gets the short
        // marker, while 0.8 takes the nearer source depth 1.
        n = InterpolatedAlgorithm.interpolate3D(0, 1, new Array3D(read3), 2, -1, 1.8,
                new Array3D(dest3), 2, 2, 2, ReadMode.create(ReadMode.INTERPOLATION_NEARBY));
        assertEquals(1, n);
        assertArrayEquals(new short[] {-32767, -32767}, dest3[0][1]);
        assertArrayEquals(new short[] {7, 8}, dest3[1][1]);
    }

    @Test
    void cachedCurveRaisesTheBundlesMessageForAnUnknownMode(@TempDir File dir) {
        // GR is created through the cache from helpers of BufferedCurveTest.
        LogCurve1D c = (LogCurve1D) new CachedCategory(BufferedCurveTest.category(dir))
                .createCurve(BufferedCurveTest.curve(new Curve1D(), "GR", 5, 1001, 0, 0));
        // Read through a cached curve, the rewind request fails as an IllegalStateException whose
        // text is the bundle entry BufferedCurve.interpolate1D.error1.
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> c.readData(1000, 0.25, 3, new float[3], ReadMode.create(ReadMode.INTERPOLATION_REWIND)));
        assertEquals(ResourceBundle.getBundle("cif/dataengine/Bundle").getString("BufferedCurve.interpolate1D.error1"),
                e.getMessage());
    }

    @Test
    void unknownModeThrowsAfterTheNullSlotsBeforeIt() {
        float[] dest = {1, 1};
        // Slot 0 lies above the data and is set null before slot 1 meets mode 2.
        assertThrows(IllegalArgumentException.class, () -> InterpolatedAlgorithm.interpolate1D(0, 1,
                new Array1D(new float[] {5, 6}), 2, -1, 1, new Array1D(dest), 2, ReadMode.create((byte) 2)));
        // The null written before the failure stays in the caller's array.
        assertEquals(-99999f, dest[0]);
        // The 2D and 3D calls, whose only point lies inside the data, throw for the same mode.
        assertThrows(IllegalArgumentException.class, () -> InterpolatedAlgorithm.interpolate2D(0, 1,
                new Array2D(new float[][] {{5}}), 1, 0, 1, new Array2D(new float[1][1]), 1, 1, ReadMode.create((byte) 2)));
        assertThrows(IllegalArgumentException.class, () -> InterpolatedAlgorithm.interpolate3D(0, 1,
                new Array3D(new float[][][] {{{5}}}), 1, 0, 1, new Array3D(new float[1][1][1]), 1, 1, 1,
                ReadMode.create((byte) 2)));
    }
}
