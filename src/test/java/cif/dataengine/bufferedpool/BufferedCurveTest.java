/*
 * Exercises depth-indexed reads and writes of 1D, 2D and 3D curves made in the memory format, and
 * the temp-file paging of DataSegment blocks. Each curve starts at depth 1000 with samples every
 * 0.125. Windows reach above the top or below the bottom and expect -99999 (or -32767 for short)
 * where no sample exists. Counts cover only the samples inside the curve. Writes are flushed
 * before reads unless noted.
 */
package cif.dataengine.bufferedpool;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.cachedio.CachedCategory;
import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.Curve1D;
import cif.dataengine.io.Curve2D;
import cif.dataengine.io.Curve3D;
import cif.dataengine.io.CurveXD;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.LogCurve2D;
import cif.dataengine.io.LogCurve3D;
import cif.dataengine.io.ReadMode;
import cif.memoryformat.MemDataSource;
import java.io.File;
import java.util.Arrays;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J6: buffered curve read/write by depth, through the memory format's curves. */
class BufferedCurveTest {

    @TempDir
    File dir;

    /**
     * Builds a fresh data source in the test folder with workspace ws, well W1 and an empty
     * category logs to create curves in.
     */
    static LogCategory category(File dir) {
        MemDataSource source = new MemDataSource();
        source.createDataSource(dir.getPath());
        CategoryProperties p = new CategoryProperties();
        p.setCategoryName("logs");
        return source.createWorkSpace("ws").createWell("W1").createCategory(p);
    }

    /** Named curve of the data type from 1000 to end at level 0.125; time samples and arrays when given. */
    static <T extends CurveXD> T curve(T c, String name, int type, double end, int samples, int arrays) {
        c.setCurveName(name);
        c.setDataType((byte) type);
        c.setStartDepth(1000);
        c.setEndDepth(end);
        c.setDepthLevel(0.125);
        // Only 2D and 3D curves take the sample count, and only 3D takes the array count; for 1D
        // both arguments are ignored.
        if (c instanceof Curve2D) {
            ((Curve2D) c).setTimeSampleNum(samples);
        } else if (c instanceof Curve3D) {
            ((Curve3D) c).setTimeSampleNum(samples);
            ((Curve3D) c).setArrayNum(arrays);
        }
        return c;
    }

    @Test
    void curve1DWritesFlushesAndReadsByDepth() {
        LogCurve1D gr = (LogCurve1D) category(dir).createCurve(curve(new Curve1D(), "GR", 5, 1001, 0, 0));
        float[] v = {40, 45, 50, 55, 60, 65, 70, 75, 80};
        // 1000 to 1001 at 0.125 holds 9 samples, so all 9 values are written.
        assertEquals(9, gr.writeData(1000, 9, v, null));
        gr.flush();
        // From two levels above the top to two below the bottom.
        float[] w = new float[13];
        // Start 999.75 is two levels above 1000, so w[0] and w[1] stay null markers, as do the 13
        // − 2 − 9 = 2 trailing slots; the return counts the 9 real samples.
        assertEquals(9, gr.readData(999.75, 13, w, null));
        assertArrayEquals(new float[] {-99999, -99999, 40, 45, 50, 55, 60, 65, 70, 75, 80, -99999, -99999}, w);
        // Linear read at level 0.25, halfway between samples.
        double[] lin = new double[4];
        // 1000.0625 lies midway between 1000 and 1000.125, so the first value is (40 + 45) / 2 =
        // 42.5; each 0.25 step skips one sample, giving 52.5, 62.5 and 72.5.
        gr.readData(1000.0625, 0.25, 4, lin, ReadMode.create(ReadMode.INTERPOLATION_LINEAR));
        assertArrayEquals(new double[] {42.5, 52.5, 62.5, 72.5}, lin, 1e-4);
        // Wholly below or above the curve.
        assertEquals(0, gr.readData(1002, 3, w, null));
        // Both windows lie wholly outside 1000 to 1001 (1002 onward, and 990 to 990.25), so each
        // read returns 0.
        assertEquals(0, gr.readData(990, 3, w, null));
    }

    @Test
    void curve2DWindowSkipsRowsAboveTheTop() {
        // A short (type 2) curve with rows of 2 samples from 1000 to 1000.5, which is 5 depth
        // levels.
        LogCurve2D wave = (LogCurve2D) category(dir).createCurve(curve(new Curve2D(), "WAVE", 2, 1000.5, 2, 0));
        short[][] rows = {{9, 9}, {1, 2}, {3, 4}, {5, 6}, {7, 8}, {10, 11}};
        // The write starts one level above the top, so row {9, 9} falls outside and is skipped;
        // the other 5 rows land at 1000 through 1000.5.
        assertEquals(5, wave.writeData(999.875, 6, rows, null));
        wave.flush();
        short[][] back = new short[7][2];
        // The 7-row window spans one extra level at each end, so rows 0 and 6 hold -32767 and 5
        // real rows are counted.
        assertEquals(5, wave.readData(999.875, 7, back, null));
        assertArrayEquals(new short[][] {{-32767, -32767}, {1, 2}, {3, 4}, {5, 6}, {7, 8}, {10, 11}, {-32767, -32767}}, back);
        // Nearest read at level 0.25.
        short[][] coarse = new short[2][2];
        // Stepping 0.25 from 1000.125 hits the rows at 1000.125 ({3, 4}) and 1000.375 ({7, 8}).
        wave.readData(1000.125, 0.25, 2, coarse, null);
        assertArrayEquals(new short[][] {{3, 4}, {7, 8}}, coarse);
    }

    /**
     * Fills every sample of row i, array j with base + 10·i + j, so a value names its row and
     * array; base 100 gives 100 for row 0 array 0 and 151 for row 5 array 1.
     */
    private static double[][][] cube(int n, int arrays, int samples, double base) {
        double[][][] c = new double[n][arrays][samples];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < arrays; j++) {
                Arrays.fill(c[i][j], base + 10 * i + j);
            }
        }
        return c;
    }

    @Test
    void curve3DWritesOneArrayAndWholeSamplesOverWindows() {
        // A 3D double curve with 2 arrays of 2 samples each over 5 levels.
        LogCurve3D img = (LogCurve3D) category(dir).createCurve(curve(new Curve3D(), "IMG", 6, 1000.5, 2, 2));
        double[][] one = {{1, 1}, {2, 2}, {3, 3}, {4, 4}, {5, 5}};
        // Writes only array 1, for the 5 levels 1000 to 1000.5.
        img.writeData(1000, 1, 5, one, null);
        img.flush();
        double[][] back = new double[5][2];
        img.readData(1000, 5, 1, back, null);
        assertArrayEquals(one, back);
        // Array 0 was never written, so its last row reads as null markers.
        img.readData(1000, 5, 0, back, null);
        assertArrayEquals(new double[] {-99999, -99999}, back[4]);

        // Whole samples over a window from one level above the top to one below the bottom.
        double[][][] all = new double[7][2][2];
        // A whole-sample read from 999.875: all[0] lies above the top, so both arrays are null;
        // all[5] is depth 1000.5, where array 0 is unwritten and array 1 holds 5.
        img.readDataWithoutBuffer(999.875, 7, all, null);
        assertArrayEquals(new double[][] {{-99999, -99999}, {-99999, -99999}}, all[0]);
        assertArrayEquals(new double[][] {{-99999, -99999}, {5, 5}}, all[5]);

        // The test expects this unbuffered window write to count all 7 rows.
        assertEquals(7, img.writeDataWithoutBuffer(999.875, 7, cube(7, 2, 2, 100), null));
        img.flush(); // drops the segments cached by the reads above
        img.readData(1000, 5, 0, back, null);
        // Depth 1000.5 takes cube row 5, so array 0 reads 100 + 50 = 150; depth 1000 takes row 1,
        // giving 110.
        assertArrayEquals(new double[] {150, 150}, back[4]);
        assertArrayEquals(new double[] {110, 110}, back[0]);
    }

    @Test
    void cachedCurve3DWindowOverBothEndsWritesEverySample() {
        // The same 3D window write, made through a CachedCategory wrapper on an int (type 3)
        // curve.
        LogCurve3D c = (LogCurve3D) new CachedCategory(category(dir))
                .createCurve(curve(new Curve3D(), "NEW3", 3, 1000.5, 2, 2));
        double[][][] rows = cube(7, 1, 2, 1);
        // Writes array 0 over 7 levels from 999.875; rows 0 and 6 fall outside the curve, so depth
        // 1000 gets row 1 (1 + 10 = 11) and 1000.5 gets row 5 (51).
        c.writeData(999.875, 0, 7, new double[][] {rows[0][0], rows[1][0], rows[2][0], rows[3][0], rows[4][0],
                rows[5][0], rows[6][0]}, null);
        int[][] back = new int[5][2];
        c.readData(1000, 5, 0, back, null);
        assertArrayEquals(new int[] {11, 11}, back[0]);
        assertArrayEquals(new int[] {51, 51}, back[4]);
    }

    /** Rows wider than a segment (5121 doubles) bypass the segments. */
    @Test
    void wideRowsKeepTheirPlaceInAWindow() {
        LogCategory cat = category(dir);
        // Each row holds 5121 doubles over levels 1000 to 1000.25, which is 3 levels.
        LogCurve2D wide = (LogCurve2D) cat.createCurve(curve(new Curve2D(), "WIDE", 6, 1000.25, 5121, 0));
        double[][][] c = cube(4, 1, 5121, 1);
        double[][] rows = {c[0][0], c[1][0], c[2][0], c[3][0]}; // 1, 11, 21, 31
        // Starting one level above the top drops row 0, so 3 rows are written: 11, 21 and 31 at
        // 1000, 1000.125 and 1000.25.
        assertEquals(3, wide.writeData(999.875, 4, rows, null));
        double[][] back = new double[3][5121];
        wide.readData(1000, 3, back, null);
        assertEquals(11, back[0][5120]);
        assertEquals(31, back[2][0]);
        double[][] window = new double[4][5121];
        // A window from 999.875 leaves slot 0 as the null marker and puts depth 1000.125 (21) in
        // slot 2.
        wide.readData(999.875, 4, window, null);
        assertEquals(-99999, window[0][0]);
        assertEquals(21, window[2][5120]);

        LogCurve3D wide3 = (LogCurve3D) cat.createCurve(curve(new Curve3D(), "WIDE3", 6, 1000.25, 5121, 2));
        // The same window write into array 1 of a 3D curve; reading it back over that window
        // shifts the values by one slot in the same way.
        assertEquals(3, wide3.writeData(999.875, 1, 4, rows, null));
        wide3.readData(999.875, 4, 1, window, null);
        assertEquals(-99999, window[0][0]);
        assertEquals(11, window[1][0]);
        assertEquals(31, window[3][5120]);
    }

    /** A block in the temp file: a failed write or read changes no flag, and a released block loads again. */
    @Test
    void segmentKeepsItsStateWhenTheTempFileFailsAndLoadsAgainAfterRelease() {
        File gone = new File(dir, "gone/seg.ciftmp"); // the temp folder was removed
        // A float (type 5) block whose flags are set by hand to look like a modified block held in
        // memory.
        DataSegment s = new DataSegment((byte) 5, 16);
        s.floatBuffer[3] = 7.5f;
        s.segmentId = 1;
        s.modify = true;
        s.inMemory = true;
        // The target folder does not exist, so the write fails; the block must keep modify and
        // inMemory, or its changes could be dropped.
        s.flushMemoryToTmpFile(gone);
        assertTrue(s.modify && s.inMemory, "failed write kept the changes");
        DataSegment t = new DataSegment((byte) 5, 16);
        // Reading from the missing file must leave a new block neither loaded nor modified.
        t.loadTmpFileToMemory(1, gone);
        assertFalse(t.modify || t.inMemory, "failed read marked the block loaded");

        File tmp = new File(dir, "seg.ciftmp");
        s.flushMemoryToTmpFile(tmp);
        // After a real flush and a release, loading block 1 must bring back the 7.5 stored at
        // index 3.
        s.release();
        s.loadTmpFileToMemory(1, tmp);
        assertEquals(7.5f, s.floatBuffer[3]);
    }

    /** A block whose offset in the temp file passes 2 GB (a sparse file). */
    @Test
    void segmentPastTwoGigabytesInTheTempFile() {
        File tmp = new File(dir, "far.ciftmp");
        DataSegment s = new DataSegment((byte) 5, 16);
        s.floatBuffer[0] = 2.5f;
        s.segmentId = 1 << 27; // 16-byte blocks: offset 2^31
        s.modify = true;
        s.flushMemoryToTmpFile(tmp);
        // The expected length, 2^31 + 16, lies past the int range, so the block offset must not
        // wrap.
        assertEquals((1L << 31) + 16, tmp.length());
        s.loadTmpFileToMemory(1 << 27, tmp);
        assertEquals(2.5f, s.floatBuffer[0]);
    }
}
