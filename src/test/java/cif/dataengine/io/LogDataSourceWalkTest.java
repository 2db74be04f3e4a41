/*
 * Builds a memory-format data source on disk with two workspaces, their wells and three categories
 * in one well, then walks that tree by index and by name. The first test opens the same folder
 * with a second MemDataSource through connect, so its lookups run on what build wrote to disk. The
 * other tests check that lookups out of range or with blank or null names give null, and how the
 * suffix for a new well or category is derived.
 */
package cif.dataengine.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import cif.memoryformat.MemDataSource;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J4: walking data source, workspaces, wells and categories of the memory format by index and
 * name, and the suffixes for new wells and categories.
 */
class LogDataSourceWalkTest {

    /**
     * A non-static TempDir field gets a fresh folder for each test, so each build starts from an
     * empty data source.
     */
    @TempDir
    File dir;
    LogDataSource source;

    @BeforeEach
    void build() {
        source = new MemDataSource();
        source.createDataSource(dir.getPath());
        // wsB is created before wsA, yet the walk below finds wsA at index 0; its one well W_9
        // yields the "_10" suffix later.
        source.createWorkSpace("wsB").createWell("W_9");
        LogWorkSpace ws = source.createWorkSpace("wsA");
        ws.createWell("W_3");
        ws.createWell("X");
        LogWell well = ws.getLogWell("X");
        // Only A_2 and B_7 end in a number; the largest, 7, gives the category suffix "_8".
        for (String name : new String[] {"A_2", "B_7", "C"}) {
            CategoryProperties props = new CategoryProperties();
            props.setCategoryName(name);
            well.createCategory(props);
        }
    }

    @Test
    void reachedByIndexAndByNameIgnoringCaseAndBlanks() {
        LogDataSource again = new MemDataSource();
        again.connect(dir.getPath());
        assertEquals(2, again.getWorkSpaceCount());
        LogWorkSpace wsA = again.getLogWorkSpace(0);
        assertEquals("wsA", wsA.getWorkSpaceName());
        // Name lookup ignores case and surrounding blanks, and returns the same object that the
        // index lookup gives.
        assertSame(wsA, again.getLogWorkSpace(" WSA "));
        assertSame(again.getLogWorkSpace(1), again.getLogWorkSpace("wsb"));
        assertEquals(2, wsA.getWellCount());
        assertSame(wsA.getLogWell(1), wsA.getLogWell(" x "));
        LogWell well = wsA.getLogWell("X");
        assertEquals(3, well.getCategoryCount());
        assertSame(well.getLogCategory(1), well.getLogCategory(" b_7 "));
        assertEquals("W_9", again.getLogWorkSpace("wsB").getLogWell(0).getWellName());
    }

    @Test
    void outOfRangeAndBlankLookupsGiveNull() {
        // With two workspaces, both -1 and 2 fall outside the range.
        assertNull(source.getLogWorkSpace(-1));
        assertNull(source.getLogWorkSpace(2));
        assertNull(source.getLogWorkSpace(" "));
        // The cast picks the String overload over the int one.
        assertNull(source.getLogWorkSpace((String) null));
        LogWorkSpace ws = source.getLogWorkSpace("wsA");
        assertNull(ws.getLogWell(2));
        assertNull(ws.getLogWell(""));
        assertNull(ws.getLogWell("nowell"));
        LogWell well = ws.getLogWell("X");
        assertNull(well.getLogCategory(3));
        assertNull(well.getLogCategory("  "));
    }

    @Test
    void newSuffixesFollowTheLargestNumericSuffix() {
        LogWorkSpace wsA = source.getLogWorkSpace("wsA");
        // W_3 gives the largest numeric suffix, 3, so the next suffix is "_4"; X has no number and
        // adds nothing.
        assertEquals("_4", wsA.getNewWellSuffix());
        // Suffixes are compared as numbers: 12 beats 3, so the next suffix becomes "_13".
        wsA.createWell("W_12");
        assertEquals("_13", wsA.getNewWellSuffix());
        assertEquals("_10", source.getLogWorkSpace("wsB").getNewWellSuffix());
        assertEquals("_8", wsA.getLogWell("X").getNewCategorySuffix());
        // W_3 has no categories, so its category suffix starts at "_1".
        assertEquals("_1", wsA.getLogWell("W_3").getNewCategorySuffix());
    }
}
