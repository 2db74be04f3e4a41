/*
 * Tests CachedCategory, a cache that wraps a LogCategory and presents its curves and tables for
 * reading and editing while the source stays as it was until save. Each test gets a fresh
 * memory-format category in a temporary directory from setUp, wraps it in a new cache and edits
 * through the cached objects. It then checks the source, sometimes through a second data source
 * connected to the same directory. The rows, recs, read1, read2, read3 and names helpers build and
 * read back data whose values can be checked one by one. Further cases cover CacheHelper's block
 * layout: offsets beyond 2 GB, segment eviction and rows wider than a block.
 */
package cif.dataengine.cachedio;

import static org.junit.jupiter.api.Assertions.*;

import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.Curve1D;
import cif.dataengine.io.Curve2D;
import cif.dataengine.io.Curve3D;
import cif.dataengine.io.CurveXD;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.LogCurve2D;
import cif.dataengine.io.LogCurve3D;
import cif.dataengine.io.LogDataSource;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;
import cif.memoryformat.MemDataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The category cache (J15-J17) over a memory-format category holding a 1D curve GR, a 2D curve
 * IMG (16 time samples), a 3D curve WAV (3 time samples, 2 arrays), all 1000-1001 m at 0.125 m
 * (9 samples), a common table ZONES and a parameter table PARAMS.
 */
class CachedCategoryTest {

    /**
     * A new temporary directory per test means every test starts from the same freshly built
     * category.
     */
    @TempDir
    File dir;
    /**
     * This is the uncached category that every cache in these tests wraps, and assertions on it
     * show what has been saved.
     */
    private LogCategory src;

    @BeforeEach
    void setUp() {
        // The data source is rooted at the temporary directory, so afresh can connect to the same
        // data later.
        LogDataSource ds = new MemDataSource();
        assertTrue(ds.createDataSource(dir.getPath()));
        CategoryProperties p = new CategoryProperties();
        p.setCategoryName("logs");
        src = ds.createWorkSpace("ws").createWell("W1").createCategory(p);
        // GR holds 10..18, one value per 0.125 m sample from 1000 to 1001.
        LogCurve1D gr = (LogCurve1D) src.createCurve(c1("GR"));
        gr.writeData(1000, 9, rows(1, 9, 10)[0], null);
        gr.flush();
        // Row i of IMG holds 100 + 16 i + j across its 16 time samples.
        LogCurve2D img = (LogCurve2D) src.createCurve(c2("IMG", 16));
        img.writeData(1000, 9, rows(9, 16, 100), null);
        img.flush();
        // WAV array 0 starts at base 1000 and array 1 at base 2000, with three values a row.
        LogCurve3D wav = (LogCurve3D) src.createCurve(c3("WAV", 3, 2, 1001));
        wav.writeData(1000, 0, 9, rows(9, 3, 1000), null);
        wav.writeData(1000, 1, 9, rows(9, 3, 2000), null);
        wav.flush();
        // Type 5 makes ZONES a common table with template zone, and type 6 makes PARAMS a
        // parameter table, as the getters used later show.
        src.createTable("ZONES", "zone", (byte) 5, recs("a", "b", "c"));
        src.createTable("PARAMS", "", (byte) 6, recs("p"));
    }

    // J15
    @Test
    void cachedDataPathListsAndReadsTheSourceCurvesAndTables() {
        // The category reached through CachedDataPath is a cache whose getCategory returns the
        // wrapped source itself.
        CachedCategory cat = (CachedCategory) new CachedDataPath(src).getCategory();
        assertSame(src, cat.getCategory());
        // There are five loggings: the three curves and the two tables.
        assertEquals(5, cat.getLoggingCount());
        assertEquals("GR", cat.getLogCurve1D(0).getName());
        assertEquals("IMG", cat.getLogCurve2D(0).getName());
        // getSpecifiedLogging(0, 3) finds the first 3D curve.
        assertEquals("WAV", cat.getSpecifiedLogging(0, (byte) 3).getName());
        assertEquals("PARAMS", cat.getLogParaTable(0).getName());
        assertArrayEquals(rows(1, 9, 10)[0], read1(cat.getLogCurve1D("GR")));
        assertArrayEquals(rows(9, 16, 100), read2(cat.getLogCurve2D("IMG")));
        assertArrayEquals(rows(9, 3, 2000), read3(cat.getLogCurve3D("WAV"), 1));
        assertEquals("a,b,c", names(cat.getLogCommonTable("ZONES")));
        assertEquals("zone", cat.getLogCommonTable(0).getTableTemplateFileName());
    }

    // J16: edits show in the cache and leave the source as it was
    @Test
    void editsStayInTheCacheUntilSaved() {
        CachedCategory cat = new CachedCategory(src);
        LogCurve1D gr = cat.getLogCurve1D("GR");
        // 1000.25 is sample index 2, so the two values go to indices 2 and 3.
        gr.writeData(1000.25, 2, new float[] {-1, -2}, null);
        gr.setLeftScale(5);
        gr.changeCurveUnit("GAPI");
        assertEquals(-2, read1(gr)[3]);
        assertEquals(5, gr.getLeftScale());
        assertEquals("GAPI", gr.getCurveUnit());
        LogCurve2D img = cat.getLogCurve2D("IMG");
        // 1000.5 is row 4 of IMG.
        img.writeData(1000.5, 1, rows(1, 16, -50), null);
        assertTrue(img.rename("IMG2"));
        // After the rename the same object is found under the new name, and the old name finds
        // nothing.
        assertSame(img, cat.getLogCurve2D("IMG2"));
        assertNull(cat.getLogCurve2D("IMG"));
        assertArrayEquals(rows(1, 16, -50)[0], read2(img)[4]);
        LogCurve3D wav = cat.getLogCurve3D("WAV");
        wav.writeData(1000, 1, 1, rows(1, 3, -7), null);
        // Shifting moves the start depth by 2 m but keeps the data, so row 0 still holds the
        // written values.
        wav.shiftDepth(2);
        assertEquals(1002, wav.getStartDepth());
        assertArrayEquals(rows(1, 3, -7)[0], read3(wav, 1)[0]);
        wav.changeDepthRange(1002, 1003.5, false);
        // (1003.5 - 1002) / 0.125 + 1 = 13 samples.
        assertEquals(13, wav.getDepthSampleCount());

        LogCurve1D added = (LogCurve1D) cat.createCurve(c1("NEW"));
        // NEW already exists, so creating new is refused, because curve names clash regardless of
        // case.
        assertNull(cat.createCurve(c1("new")));
        added.writeData(1000, 9, rows(1, 9, 7)[0], null);
        assertArrayEquals(rows(1, 9, 7)[0], read1(cat.getLogCurve1D("NEW")));
        // copyLoggingFrom returns 0 for a new copy named WAV_C and -1 once that name is taken.
        assertEquals(0, cat.copyLoggingFrom(src.getLogCurve3D("WAV"), "_C"));
        assertArrayEquals(rows(9, 3, 2000), read3(cat.getLogCurve3D("WAV_C"), 1));
        assertEquals(-1, cat.copyLoggingFrom(src.getLogCurve3D("WAV"), "_C"));
        assertEquals(0, cat.deleteLogging("GR"));
        assertNull(cat.getLogging("GR"));
        assertNotNull(cat.createTable("T2", "", (byte) 5, recs("x", "y")));
        assertEquals("x,y", names(cat.getLogCommonTable("T2")));
        assertEquals(0, cat.deleteLogging("PARAMS"));
        assertEquals(0, cat.getLogParaTableCount());
        // The count is 5 + NEW + WAV_C - GR + T2 - PARAMS = 6.
        assertEquals(6, cat.getLoggingCount());

        // None of the edits reached the source: it still has five loggings, the old GR values and
        // empty unit, and WAV starting at 1000.
        assertEquals(5, src.getLoggingCount());
        assertArrayEquals(rows(1, 9, 10)[0], read1(src.getLogCurve1D("GR")));
        assertEquals("", src.getLogCurve1D("GR").getCurveUnit());
        assertArrayEquals(rows(9, 16, 100), read2(src.getLogCurve2D("IMG")));
        assertEquals(1000, src.getLogCurve3D("WAV").getStartDepth());
    }

    // J17: save() puts every edit into the source, and a second save after more edits too
    @Test
    void saveWritesAllEditsBackAgainAndAgain() {
        CachedCategory cat = new CachedCategory(src);
        LogCurve1D gr = cat.getLogCurve1D("GR");
        // Index 0 of GR becomes -1, while the next two edits hit row 1 of IMG and row 2 of WAV
        // array 1.
        gr.writeData(1000, 1, new float[] {-1}, null);
        gr.setRightScale(60);
        gr.changeCurveUnit("GAPI");
        cat.getLogCurve2D("IMG").writeData(1000.125, 1, rows(1, 16, -5), null);
        cat.getLogCurve3D("WAV").writeData(1000.25, 1, 1, rows(1, 3, -9), null);
        ((LogCurve1D) cat.createCurve(c1("N1"))).writeData(1000, 9, rows(1, 9, 1)[0], null);
        ((LogCurve2D) cat.createCurve(c2("N2", 16))).writeData(1000, 9, rows(9, 16, 2), null);
        ((LogCurve3D) cat.createCurve(c3("N3", 3, 2, 1001))).writeData(1000, 1, 9, rows(9, 3, 3), null);
        cat.getLogCommonTable("ZONES").writeTableRecords(recs("a", "z"));
        LogTable t2 = cat.createTable("T2", "", (byte) 5, recs("x"));
        LogTable d7 = cat.createTable("D7", "", (byte) 7, recs("d"));
        cat.deleteLogging("PARAMS");
        // One save carries changed data and settings, new curves, and rewritten, new and deleted
        // tables into the source.
        cat.save();

        float[] grv = rows(1, 9, 10)[0];
        grv[0] = -1;
        assertArrayEquals(grv, read1(src.getLogCurve1D("GR")));
        assertEquals(60, src.getLogCurve1D("GR").getRightScale());
        assertEquals("GAPI", src.getLogCurve1D("GR").getCurveUnit());
        float[][] img = rows(9, 16, 100);
        img[1] = rows(1, 16, -5)[0];
        assertArrayEquals(img, read2(src.getLogCurve2D("IMG")));
        float[][] wav = rows(9, 3, 2000);
        wav[2] = rows(1, 3, -9)[0];
        assertArrayEquals(wav, read3(src.getLogCurve3D("WAV"), 1));
        assertArrayEquals(rows(1, 9, 1)[0], read1(src.getLogCurve1D("N1")));
        assertArrayEquals(rows(9, 16, 2), read2(src.getLogCurve2D("N2")));
        assertArrayEquals(rows(9, 3, 3), read3(src.getLogCurve3D("N3"), 1));
        assertEquals("a,z", names(src.getLogCommonTable("ZONES")));
        assertEquals("x", names(src.getLogCommonTable("T2")));
        // Type 7 makes D7 a discrete table in the source as well.
        assertEquals("d", names(src.getLogDiscreteTable("D7")));
        assertNull(src.getLogging("PARAMS"));

        // second round, on existing, saved-new and table objects held from before
        wav[3] = rows(1, 3, -4)[0];
        // 1000.375 is row 3, and wav[3] holds what is written so the expected block stays in step.
        cat.getLogCurve3D("WAV").writeData(1000.375, 1, 1, new float[][] {wav[3]}, null);
        // This writes row 8 of N3, a curve first saved in the round before.
        cat.getLogCurve3D("N3").writeData(1001, 1, 1, rows(1, 3, -3), null);
        cat.getLogCurve2D("N2").setLeftScale(-8);
        cat.getLogCurve2D("IMG").rename("IMG2");
        cat.getLogCurve1D("GR").shiftDepth(1);
        t2.writeTableRecords(recs("x", "w"));
        d7.writeTableRecords(recs("e"));
        // The cache keeps handing out the same table object after a save.
        assertSame(d7, cat.getLogDiscreteTable("D7"));
        cat.save();
        assertArrayEquals(wav, read3(src.getLogCurve3D("WAV"), 1));
        assertArrayEquals(rows(1, 3, -3)[0], read3(src.getLogCurve3D("N3"), 1)[8]);
        assertEquals(-8, src.getLogCurve2D("N2").getLeftScale());
        // The renamed curve keeps the data saved in the first round.
        assertArrayEquals(img, read2(src.getLogCurve2D("IMG2")));
        // GR's start depth moves to 1001 while its values stay as saved.
        assertEquals(1001, src.getLogCurve1D("GR").getStartDepth());
        assertArrayEquals(grv, read1(src.getLogCurve1D("GR")));
        assertEquals("x,w", names(src.getLogCommonTable("T2")));
        assertEquals("e", names(src.getLogDiscreteTable("D7")));
    }

    // J17: saving one curve or table, by object or by name
    @Test
    void saveByObjectAndByNameWritesThatLogging() {
        CachedCategory cat = new CachedCategory(src);
        LogCurve2D img = cat.getLogCurve2D("IMG");
        img.writeData(1000, 1, rows(1, 16, -5), null);
        // Saving IMG alone writes its row 0 edit into the source.
        cat.save(img);
        float[][] expected = rows(9, 16, 100);
        expected[0] = rows(1, 16, -5)[0];
        assertArrayEquals(expected, read2(src.getLogCurve2D("IMG")));

        LogCurve3D wav = cat.getLogCurve3D("WAV");
        wav.writeData(1000, 0, 1, rows(1, 3, -6), null);
        wav.setLeftScale(3);
        cat.save(wav);
        assertArrayEquals(rows(1, 3, -6)[0], read3(src.getLogCurve3D("WAV"), 0)[0]);
        assertEquals(3, src.getLogCurve3D("WAV").getLeftScale());
        LogCurve3D n3 = (LogCurve3D) cat.createCurve(c3("N3", 3, 2, 1001));
        n3.writeData(1000, 0, 9, rows(9, 3, 3), null);
        cat.save(n3);
        assertArrayEquals(rows(9, 3, 3), read3(src.getLogCurve3D("N3"), 0));
        n3.writeData(1000, 0, 1, rows(1, 3, -3), null);
        // A lower-case name still finds N3.
        cat.saveCurveByName("n3");
        assertArrayEquals(rows(1, 3, -3)[0], read3(src.getLogCurve3D("N3"), 0)[0]);

        LogTable t2 = cat.createTable("T2", "", (byte) 5, recs("x"));
        // A table made in the cache can be saved on its own, and saved again after a rewrite.
        cat.save(t2);
        assertEquals("x", names(src.getLogCommonTable("T2")));
        t2.writeTableRecords(recs("y"));
        cat.save(t2);
        assertEquals("y", names(src.getLogCommonTable("T2")));
        cat.getLogParaTable("PARAMS").writeTableRecords(recs("q"));
        cat.saveTableByName("PARAMS");
        assertEquals("q", names(src.getLogParaTable("PARAMS")));
        cat.getLogCurve1D("GR").setLeftScale(9);
        // saveLoggingByName reaches a curve by name as well.
        cat.saveLoggingByName("GR");
        assertEquals(9, src.getLogCurve1D("GR").getLeftScale());
    }

    // J17: a curve or table made and deleted in the cache never reaches the source
    @Test
    void deletingWhatExistsOnlyInTheCacheLeavesTheSourceAlone() {
        CachedCategory cat = new CachedCategory(src);
        cat.createCurve(c3("TMP", 3, 2, 1001));
        cat.createTable("TT", "", (byte) 5, recs("t"));
        // Both cache-only loggings are deleted with result 0, and the save then adds nothing to
        // the source.
        assertEquals(0, cat.deleteLogging("TMP"));
        assertEquals(0, cat.deleteLogging("TT"));
        cat.save();
        assertNull(src.getLogging("TMP"));
        assertNull(src.getLogging("TT"));
        assertEquals(5, src.getLoggingCount());
        // A second delete of the same name returns -1.
        assertEquals(-1, cat.deleteLogging("TMP"));
    }

    // J15, J17: int and colour columns read through the cache and survive a save
    @Test
    void columnsOfEveryTypeReadThroughTheCacheAndSurviveASave() {
        CachedCategory cat = new CachedCategory(src);
        LogTable zones = cat.getLogCommonTable("ZONES");
        TableRecords r = new TableRecords();
        zones.readTableRecords(r);
        // Row 2 has CODE 7 + 2 = 9 and COLOR 0,0,2.
        assertEquals(9, r.getRecordIntData(2, 3));
        assertEquals("0,0,2", r.getRecordStringData(2, 4));
        r.setRecordStringData(0, 1, "z");
        zones.writeTableRecords(r);
        cat.save();
        TableRecords saved = new TableRecords();
        // Reading through a second data source on the same directory shows what the save stored.
        afresh().getLogCommonTable("ZONES").readTableRecords(saved);
        assertEquals("z", saved.getRecordStringData(0, 1));
        assertEquals(9, saved.getRecordIntData(2, 3));
        assertEquals("0,0,2", saved.getRecordStringData(2, 4));
    }

    // J15, J17: an existing discrete table is found by name and index, read, edited and saved back
    @Test
    void existingDiscreteTableIsFoundReadAndSavedBack() {
        // DISC exists in the source before the cache is built, so the cache has to list it from
        // the source.
        src.createTable("DISC", "", (byte) 7, recs("d", "e"));
        CachedCategory cat = new CachedCategory(src);
        assertEquals(1, cat.getLogDiscreteTableCount());
        LogTable disc = cat.getLogDiscreteTable("DISC");
        // The index and the name return the same cached object.
        assertSame(disc, cat.getLogDiscreteTable(0));
        assertEquals(7, disc.getLoggingType());
        assertEquals("d,e", names(disc));
        disc.writeTableRecords(recs("f"));
        cat.saveTableByName("DISC");
        assertEquals("f", names(afresh().getLogDiscreteTable("DISC")));
    }

    /** The source category found again through a newly connected data source. */
    private LogCategory afresh() {
        LogDataSource ds = new MemDataSource();
        assertTrue(ds.connect(dir.getPath()));
        return ds.getLogWorkSpace("ws").getLogWell("W1").getLogCategory("logs");
    }

    @Test
    void cachedTableReadsRowsFromAStartIndexAndByColumn() {
        LogTable t = new CachedCategory(src).getLogCommonTable("ZONES");
        TableRecords r = new TableRecords();
        // This reads rows 1 and 2 of ZONES, counting from 0.
        t.readTableRecords(1, 2, r);
        assertEquals(2, r.getRecordsNum());
        assertEquals("b", r.getRecordStringData(0, 1));
        assertEquals("c", r.getRecordStringData(1, 1));
        float[] vals = new float[3];
        // Column 2 is VAL, which is 1.5 i for rows 0..2.
        assertEquals(3, t.readTableColumnData(2, 0, 3, vals));
        assertArrayEquals(new float[] {0, 1.5f, 3}, vals);
        double[] tops = new double[2];
        // Column 0 is TOP. The returned count is 2, matching rows 1 and 2 of the three-row table,
        // which hold 1001 and 1002.
        assertEquals(2, t.readTableDoubleData(0, 1, 5, tops));
        assertArrayEquals(new double[] {1001, 1002}, tops);
    }

    @Test
    void preservingDepthRangeChangesOf2DAnd3DCurvesAreRefused() {
        CachedCategory cat = new CachedCategory(src);
        // With the preserve flag set, both the 2D and the 3D cached curve throw.
        assertThrows(IllegalArgumentException.class, () -> cat.getLogCurve2D("IMG").changeDepthRange(1000, 1002, true));
        assertThrows(IllegalArgumentException.class, () -> cat.getLogCurve3D("WAV").changeDepthRange(1000, 1002, true));
    }

    // J16: a write inside rows written before into the same segment keeps them (2D and 3D)
    @Test
    void secondWriteIntoAPartlyWrittenSegmentKeepsTheFirst() {
        CachedCategory cat = new CachedCategory(src);
        LogCurve2D img = cat.getLogCurve2D("IMG");
        img.writeData(1000, 2, rows(2, 16, -5), null);
        // The second write covers only row 1, so row 0 from the first write must survive.
        img.writeData(1000.125, 1, rows(1, 16, -9), null);
        float[][] exp = rows(9, 16, 100);
        exp[0] = rows(1, 16, -5)[0];
        exp[1] = rows(1, 16, -9)[0];
        assertArrayEquals(exp, read2(img));
        LogCurve3D wav = cat.getLogCurve3D("WAV");
        wav.writeData(1000, 0, 2, rows(2, 3, -5), null);
        wav.writeData(1000.125, 0, 1, rows(1, 3, -9), null);
        float[][] w = rows(9, 3, 1000);
        w[0] = rows(1, 3, -5)[0];
        w[1] = rows(1, 3, -9)[0];
        assertArrayEquals(w, read3(wav, 0));
    }

    // J15: a 2D read from above the curve top gives null rows above the top and below the bottom
    @Test
    void twoDReadFromAboveTheTopNullsTheRowsOutsideTheCurve() {
        LogCurve2D img = new CachedCategory(src).getLogCurve2D("IMG");
        // 999.75 is two samples above the top. With 11 rows the buffer ends exactly at the bottom
        // sample, and with 13 it leaves two rows past it.
        for (int n : new int[] {11, 13}) {
            float[][] b = new float[n][16];
            for (float[] row : b) {
                Arrays.fill(row, 5);
            }
            // The returned count is the 9 rows that hold data, and every row was filled with 5
            // first so any row left unwritten would show.
            assertEquals(9, img.readData(999.75, n, b, null));
            for (int i = 0; i < n; i++) {
                // Row i maps to source row i - 2, whose first value is 100 + 16 (i - 2).
                assertEquals(i < 2 || i > 10 ? -99999 : 100 + (i - 2) * 16, b[i][0], n + " rows, row " + i);
            }
        }
    }

    // J17: a depth-index table made in the cache, saved, edited and saved by object and by name
    @Test
    void depthIndexTableEditsAreSavedByObject() {
        CachedCategory cat = new CachedCategory(src);
        // Type 8 makes DI a depth-index table, as getLogDepthIndexTable shows.
        LogTable di = cat.createTable("DI", "", (byte) 8, recs("d"));
        // The first save creates DI in the source, so the later saves by object and by name work
        // on a table that already exists there.
        cat.save();
        di.writeTableRecords(recs("e"));
        cat.save(di);
        assertEquals("e", names(src.getLogDepthIndexTable("DI")));
        di.writeTableRecords(recs("f"));
        cat.saveTableByName("DI");
        assertEquals("f", names(src.getLogDepthIndexTable("DI")));
    }

    // Block offsets past 2 GB (sparse file)
    @Test
    void emptyBlocksAreWrittenPastTwoGigabytes() throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(new File(dir, "big.tmp"), "rw")) {
            // Block 52429 of 40960 bytes starts at 2,147,491,840, past the largest int, so its
            // offset needs long arithmetic, and the file ends one block later.
            CacheHelper.writeEmptyBlocks(f.getChannel(), 52429, 1, 40960);
            assertEquals(52430L * 40960, f.length());
        }
    }

    // A 3D curve of 1024 time samples holds 10 samples a segment; a fourth segment read evicts
    // the three held, and unmodified ones are read again from the source.
    @Test
    void evictionReleasesEveryHeld3DSegment() {
        // There are 40 samples from 1000 to 1004.875. A row of 1024 floats is 4096 bytes, so a
        // 40960-byte segment holds 10 rows, or 1.25 m.
        LogCurve3D big = (LogCurve3D) src.createCurve(c3("BIG", 1024, 1, 1004.875));
        big.writeData(1000, 0, 40, rows(40, 1024, 0), null);
        big.flush();
        LogCurve3D cached = new CachedCategory(src).getLogCurve3D("BIG");
        float[][] one = new float[1][1024];
        for (int s = 0; s < 4; s++) {
            // This reads the first row of segments 0 to 3 in turn.
            cached.readData(1000 + s * 1.25, 1, 0, one, null);
        }
        // The source changes after the reads, so only segments read again from the source can show
        // the 1e6 base.
        big.writeData(1000, 0, 40, rows(40, 1024, 1e6f), null);
        big.flush();
        for (int s = 2; s >= 0; s--) {
            cached.readData(1000 + s * 1.25, 1, 0, one, null);
            // In the new data, row s * 10 starts with 1e6 + s * 10 * 1024.
            assertEquals(1e6f + s * 10 * 1024, one[0][0]);
        }
    }

    // One row wider than a 40 KB segment: one depth sample per block and per segment.
    @Test
    void rowsWiderThanASegmentTakeOneSamplePerBlock() {
        LogCurve2D wide = (LogCurve2D) src.createCurve(c2("W2", 12000));
        // 12000 floats are 48000 bytes, wider than a 40960-byte block, so each of the 9 samples
        // takes a block of its own.
        assertEquals(9, CacheHelper.computeCifBlockNum(wide));
        CachedCategory cat = new CachedCategory(src);
        // Creating this one-sample-per-block curve in the cache must finish within ten seconds.
        LogCurve3D created = assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> (LogCurve3D) cat.createCurve(c3("W3", 12000, 1, 1001)));
        assertEquals(9, CacheHelper.computeCifBlockNum(created));
        assertSame(created, cat.getLogCurve3D("W3"));
    }

    /**
     * These are the shared curve settings: data type 5 and 0.125 m steps from 1000 to the given
     * end. The same object is returned so the callers can go on setting it up.
     */
    private static <T extends CurveXD> T init(T c, String name, double end) {
        c.setCurveName(name);
        c.setDataType((byte) 5);
        c.setStartDepth(1000);
        c.setEndDepth(end);
        c.setDepthLevel(0.125);
        c.setDepthUnit("m");
        return c;
    }

    private static Curve1D c1(String name) {
        // An end of 1001 gives 9 samples.
        return init(new Curve1D(), name, 1001);
    }

    private static Curve2D c2(String name, int times) {
        Curve2D c = init(new Curve2D(), name, 1001);
        c.setTimeSampleNum(times);
        return c;
    }

    private static Curve3D c3(String name, int times, int arrays, double end) {
        Curve3D c = init(new Curve3D(), name, end);
        c.setTimeSampleNum(times);
        c.setArrayNum(arrays);
        return c;
    }

    /** n rows of t values, base + i * t + j. */
    private static float[][] rows(int n, int t, float base) {
        // For example, rows(2, 3, 10) is {{10, 11, 12}, {13, 14, 15}}, so every value is distinct
        // and shows where it came from.
        float[][] r = new float[n][t];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < t; j++) {
                r[i][j] = base + i * t + j;
            }
        }
        return r;
    }

    private static float[] read1(LogCurve1D c) {
        // This reads the whole curve from its own start depth into a buffer sized from its sample
        // count.
        float[] b = new float[c.getDepthSampleCount()];
        c.readData(c.getStartDepth(), b.length, b, null);
        return b;
    }

    private static float[][] read2(LogCurve2D c) {
        float[][] b = new float[c.getDepthSampleCount()][c.getTimeSampleCount()];
        c.readData(c.getStartDepth(), b.length, b, null);
        return b;
    }

    private static float[][] read3(LogCurve3D c, int array) {
        float[][] b = new float[c.getDepthSampleCount()][c.getTimeSampleCount()];
        // Only the given array of the 3D curve is read.
        c.readData(c.getStartDepth(), b.length, array, b, null);
        return b;
    }

    /** Rows TOP (double, 1000 + i), NAME (text), VAL (float, 1.5 i), CODE (int, 7 + i), COLOR (colour text). */
    private static TableRecords recs(String... names) {
        // The column indexes 0..4 set here are the ones the tests pass to the record getters, for
        // example 3 for CODE.
        TableFields f = new TableFields();
        f.addFiled(0, "TOP", "m", (byte) 6);
        f.addFiled(1, "NAME", "", (byte) 7);
        f.addFiled(2, "VAL", "", (byte) 5);
        f.addFiled(3, "CODE", "", (byte) 3);
        f.addFiled(4, "COLOR", "", (byte) 13);
        TableRecords r = new TableRecords(names.length, f);
        for (int i = 0; i < names.length; i++) {
            r.setRecordDoubleData(i, 0, 1000 + i);
            r.setRecordStringData(i, 1, names[i]);
            r.setRecordFloatData(i, 2, 1.5f * i);
            r.setRecordIntData(i, 3, 7 + i);
            r.setRecordStringData(i, 4, "0,0," + i);
        }
        return r;
    }

    private static String names(LogTable t) {
        TableRecords r = new TableRecords();
        // This reads every row and joins column 1, the names, with commas, for example a,b,c.
        t.readTableRecords(0, t.getRowCount(), r);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < r.getRecordsNum(); i++) {
            sb.append(i == 0 ? "" : ",").append(r.getRecordStringData(i, 1));
        }
        return sb.toString();
    }
}
