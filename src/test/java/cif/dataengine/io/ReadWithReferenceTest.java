/*
 * Builds a category with a 1D float curve GR and a 2D short curve WAVE, both sampled every 0.125
 * from MD 1000. It also builds a two-point depth reference that maps MD 1000 to 900 and MD 1001 to
 * 950. Each read fills a ReferredData with the depths and a typed data array, chosen by the byte
 * passed to its constructor. Reads without a reference return measured depths, and reads with one
 * take and return reference depths. The other tests cover growing a ReferredData while keeping its
 * values, and its errors.
 */
package cif.dataengine.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cif.dataengine.io.reference.DepthsReference;
import cif.dataengine.io.reference.ReferenceDepth;
import cif.dataengine.io.reference.ReferredData;
import cif.memoryformat.MemDataSource;
import java.io.File;
import java.util.Arrays;
import java.util.ResourceBundle;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J9: reading a curve on a regular grid, with or without a depth reference. */
class ReadWithReferenceTest {

    @TempDir
    File dir;
    /**
     * Holds 40 to 80 in steps of 5 at MD 1000, 1000.125, and so on up to 1001.
     */
    LogCurve1D gr;
    LogCurve2D wave;
    /** Reference depth = 900 + 50 * (MD - 1000). */
    DepthsReference ref = new DepthsReference();

    /**
     * Every curve starts at 1000 with level 0.125; only the end depth and the data type code
     * differ.
     */
    private static <T extends CurveXD> T curve(T c, String name, int type, double end) {
        c.setCurveName(name);
        c.setDataType((byte) type);
        c.setStartDepth(1000);
        c.setEndDepth(end);
        c.setDepthLevel(0.125);
        return c;
    }

    @BeforeEach
    void setUp() {
        MemDataSource source = new MemDataSource();
        source.createDataSource(dir.getPath());
        CategoryProperties p = new CategoryProperties();
        p.setCategoryName("logs");
        LogCategory cat = source.createWorkSpace("ws").createWell("W1").createCategory(p);
        gr = (LogCurve1D) cat.createCurve(curve(new Curve1D(), "GR", 5, 1001));
        // From 1000 to 1001 at 0.125 there are (1001 - 1000) / 0.125 + 1 = 9 samples, one per
        // value.
        gr.writeData(1000, 9, new float[] {40, 45, 50, 55, 60, 65, 70, 75, 80}, null);
        gr.flush();
        Curve2D c2 = curve(new Curve2D(), "WAVE", 2, 1000.5);
        c2.setTimeSampleNum(2);
        wave = (LogCurve2D) cat.createCurve(c2);
        // From 1000 to 1000.5 there are 5 rows of 2 time samples each, matching
        // setTimeSampleNum(2).
        wave.writeData(1000, 5, new short[][] {{1, 2}, {3, 4}, {5, 6}, {7, 8}, {9, 10}}, null);
        wave.flush();
        ReferenceDepth a = new ReferenceDepth();
        a.measureDepth = 1000;
        a.referenceDepth = 900;
        ReferenceDepth b = new ReferenceDepth();
        b.measureDepth = 1001;
        b.referenceDepth = 950;
        // One meter of MD spans 50 reference units, so one sample step of 0.125 is 6.25 in
        // reference depth.
        ref.initData(new ReferenceDepth[] {a, b});
    }

    /**
     * The depth buffer can be longer than the filled size, so it is cut to getSize.
     */
    private static double[] depths(ReferredData d) {
        return Arrays.copyOf(d.reference.getDepths(), d.reference.getSize());
    }

    @Test
    void reads1DWithAndWithoutReference() {
        ReferredData d = new ReferredData((byte) 5);
        // 1000.25 is sample index 2, holding 50, and the window up to 1000.75 covers five samples,
        // 50 to 70.
        gr.readDataWithReference(null, 1000.25, 1000.75, d, null);
        assertArrayEquals(new double[] {1000.25, 1000.375, 1000.5, 1000.625, 1000.75}, depths(d), 1e-9);
        assertArrayEquals(new float[] {50, 55, 60, 65, 70}, Arrays.copyOf(d.dataArray.getFloatArray1D(), 5));

        // The same MD window asked for in reference depths, at twice the level.
        ReferredData r = new ReferredData((byte) 6);
        // 912.5 maps to MD 1000.25 and 937.5 to MD 1000.75. A step of 0.25 MD is 12.5 in reference
        // depth, so three points with values 50, 60 and 70 are returned as doubles for type 6.
        gr.readDataWithReference(ref, 912.5, 937.5, 0.25, r, ReadMode.create(ReadMode.INTERPOLATION_LINEAR));
        assertArrayEquals(new double[] {912.5, 925, 937.5}, depths(r), 1e-9);
        assertArrayEquals(new double[] {50, 60, 70}, Arrays.copyOf(r.dataArray.getDoubleArray1D(), 3), 1e-4);
    }

    @Test
    void reads2DRowsWithAndWithoutReference() {
        ReferredData d = new ReferredData((byte) 2);
        // MD 1000.125 to 1000.375 covers rows 1 to 3, namely {3,4}, {5,6} and {7,8}.
        wave.readDataWithReference(null, 1000.125, 1000.375, d, null);
        assertEquals(3, d.reference.getSize());
        assertArrayEquals(new short[][] {{3, 4}, {5, 6}, {7, 8}}, Arrays.copyOf(d.dataArray.getShortArray2D(), 3));

        ReferredData r = new ReferredData((byte) 3);
        // Reference 900 to 925 is MD 1000 to 1000.5, giving five rows 6.25 apart. Type 3 returns
        // int rows, and the last row is {9, 10}.
        wave.readDataWithReference(ref, 900, 925, r, null);
        assertArrayEquals(new double[] {900, 906.25, 912.5, 918.75, 925}, depths(r), 1e-9);
        assertArrayEquals(new int[] {9, 10}, r.dataArray.getIntArray2D()[4]);
    }

    @Test
    void growingKeepsTheValuesHeld() {
        ReferredData d = new ReferredData((byte) 5);
        // setSize(150) grows past init(3) but keeps the first three values and depths.
        d.init(3);
        System.arraycopy(new float[] {1, 2, 3}, 0, d.dataArray.getFloatArray1D(), 0, 3);
        System.arraycopy(new double[] {10, 20, 30}, 0, d.reference.getDepths(), 0, 3);
        d.setSize(150);
        assertArrayEquals(new float[] {1, 2, 3}, Arrays.copyOf(d.dataArray.getFloatArray1D(), 3));
        assertArrayEquals(new double[] {10, 20, 30}, Arrays.copyOf(d.reference.getDepths(), 3));

        ReferredData w = new ReferredData((byte) 2);
        w.init(2, 2);
        w.dataArray.getShortArray2D()[1][1] = 7;
        // A second init with more rows and the same row width keeps the cells already written.
        w.init(40, 2);
        assertEquals(7, w.dataArray.getShortArray2D()[1][1]);
        ReferredData b = new ReferredData((byte) 1);
        b.init(2, 2, 2);
        b.dataArray.getByteArray3D()[1][1][1] = 9;
        b.init(40, 2, 2);
        assertEquals(9, b.dataArray.getByteArray3D()[1][1][1]);
    }

    @Test
    void referredDataRejectsOtherRowWidthsAndUseBeforeInit() {
        ReferredData d = new ReferredData((byte) 2);
        wave.readDataWithReference(null, 1000, 1000.5, d, null);
        String bundle = "cif/dataengine/io/reference/Bundle";
        // The rows read are 2 wide, so init with a width of 3 is refused with the message from the
        // Bundle resource.
        RuntimeException e = assertThrows(RuntimeException.class, () -> d.init(5, 3));
        assertEquals(ResourceBundle.getBundle(bundle).getString("ReferredData.initError"), e.getMessage());
        // setSize before any init is refused.
        e = assertThrows(RuntimeException.class, () -> new ReferredData((byte) 5).setSize(2));
        assertEquals(ResourceBundle.getBundle(bundle).getString("ReferredData.setSizeError"), e.getMessage());

        // An unknown data type gives -1 after the depths are filled.
        ReferredData bad = new ReferredData((byte) 9);
        // 900 to 950 at steps of 6.25 gives 9 depths, which are filled before the unknown type 9
        // makes the read return -1.
        assertEquals(-1, gr.readDataWithReference(ref, 900, 950, bad, null));
        assertEquals(9, bad.reference.getSize());
    }
}
