/*
 * Checks that DepthsReference converts measured depths to reference depths and back. Conversions
 * are tested straight from a table of pairs, through a category that stores the table as a log
 * depth index table, and into DepthsArray targets. Every test uses the same three-pair table and
 * the same expected values.
 */
package cif.dataengine.io.reference;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.TableRecords;
import cif.memoryformat.MemDataSource;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J10: MD to reference depth conversion and back. */
class DepthsReferenceTest {

    static ReferenceDepth pair(double md, double ref) {
        ReferenceDepth r = new ReferenceDepth();
        r.measureDepth = md;
        r.referenceDepth = ref;
        return r;
    }

    /** MD 0, 100, 200 against reference 0, 90, 170, given out of order. */
    static ReferenceDepth[] table() {
        // The pairs are given unsorted so that the tests exercise the sorting done by initData.
        return new ReferenceDepth[] {pair(200, 170), pair(0, 0), pair(100, 90)};
    }

    /** Inside, on the pairs and outside the table (extrapolated from the end intervals), both ways. */
    static void assertConversions(DepthsReference ref) {
        // md 150 lies between 100 and 200, where ref rises by 80, so the result is 90 + 50 * 0.8 =
        // 130. md 300 extends that last slope to 170 + 100 * 0.8 = 250. md -100 extends the first
        // slope of 0.9 to -90.
        double[] mds = {-100, 0, 50, 100, 150, 200, 300};
        double[] refs = {-90, 0, 45, 90, 130, 170, 250};
        assertArrayEquals(refs, ref.getReferenceDepths(mds), 1e-9);
        assertArrayEquals(mds, ref.getMeasureDepths(refs), 1e-9);
    }

    @Test
    void convertsBothWaysInsideAndOutsideTheTable() {
        DepthsReference ref = new DepthsReference();
        ReferenceDepth[] pairs = table();
        ref.initData(pairs);
        // Index 0 held the pair with md 200 before the call, so md 0 there shows that the caller's
        // array was reordered.
        assertEquals(0, pairs[0].measureDepth); // sorted in place
        assertConversions(ref);
    }

    @Test
    void categoryWritesTheTableAndLoadsItBack(@TempDir File dir) {
        // The memory-format source is rooted in the temporary directory, so the stored table lives
        // only for this test.
        MemDataSource source = new MemDataSource();
        source.createDataSource(dir.getPath());
        CategoryProperties p = new CategoryProperties();
        p.setCategoryName("logs");
        LogCategory cat = source.createWorkSpace("ws").createWell("W1").createCategory(p);

        DepthsReference created = cat.createDepthsReference("TVD", table());
        assertConversions(created);
        LogTable t = cat.getLogDepthIndexTable("TVD");
        TableRecords rows = new TableRecords();
        t.readTableRecords(rows);
        assertEquals(3, rows.getRecordsNum());
        // Column 1 is the reference field, and row 1 holds 90, the md 100 pair, which shows that
        // the rows were stored in sorted order.
        assertEquals(DepthsReference.FIELD_REFERENCE, rows.getTableFields().getName(1));
        assertEquals(90, rows.getRecordDoubleData(1, 1));

        DepthsReference loaded = cat.getDepthReference("TVD");
        assertEquals("TVD", loaded.getReferenceName());
        assertConversions(loaded);
        // A second lookup by the same name returns the same instance.
        assertSame(loaded, cat.getDepthReference("TVD"));
        // A blank name and an unknown name both give null.
        assertNull(cat.getDepthReference(" "));
        assertNull(cat.getDepthReference("NONE"));
    }

    @Test
    void fillsDepthsArraysGrowingTheTarget() {
        DepthsReference ref = new DepthsReference();
        ref.initData(table());
        DepthsArray mds = new DepthsArray();
        mds.init(3);
        // The three measured depths are written straight into the array returned by getDepths
        // after init(3).
        System.arraycopy(new double[] {150, 300, -100}, 0, mds.getDepths(), 0, 3);
        DepthsArray out = new DepthsArray();
        // The target starts with room for one depth; the conversion must grow it to the source's
        // size of 3.
        out.init(1);
        ref.getReferenceDepthsToDepthsArray(mds, out);
        assertEquals(3, out.getSize());
        // Only the first getSize entries are compared, since the array behind the DepthsArray may
        // be longer.
        assertArrayEquals(new double[] {130, 250, -90}, java.util.Arrays.copyOf(out.getDepths(), 3), 1e-9);
        // The reverse conversion writes into the original array and must restore 150, 300 and
        // -100.
        ref.getMeasureDepthsToDepthsArray(out, mds);
        assertArrayEquals(new double[] {150, 300, -100}, java.util.Arrays.copyOf(mds.getDepths(), 3), 1e-9);
    }
}
