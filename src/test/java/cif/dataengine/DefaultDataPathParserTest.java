package cif.dataengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.Curve1D;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogWell;
import cif.memoryformat.MemDataSource;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J1: data paths made on disk with the memory format parse to their levels and names and resolve
 * to the category.
 */
class DefaultDataPathParserTest {

    @TempDir
    File dir;
    String ds;

    @BeforeEach
    void build() {
        MemDataSource source = new MemDataSource();
        source.createDataSource(new File(dir, "ds").getPath());
        // ds is read back from the source, so the path strings start with the exact connect
        // parameter that getDataSourceName is expected to return.
        ds = source.getConnectParam();
        LogWell well = source.createWorkSpace("ws1").createWell("W1");
        CategoryProperties props = new CategoryProperties();
        props.setCategoryName("logs");
        LogCategory category = well.createCategory(props);
        Curve1D gr = new Curve1D();
        gr.setCurveName("GR");
        gr.setStartDepth(100);
        gr.setEndDepth(101);
        // A curve from 100 to 101 at 0.5 spacing gives category logs a GR curve for the level-5
        // lookup.
        gr.setDepthLevel(0.5);
        category.createCurve(gr);
    }

    private String path(String rest) {
        // Swaps '/' for the platform separator, so the same test paths work on each platform; rest
        // follows the data source name directly.
        return "CIF://" + ds + rest.replace('/', File.separatorChar);
    }

    @Test
    void loggingPathParsesToLevel5AndResolves() {
        DataPath p = DefaultDataPathParser.parse(path("/ws1/W1/logs|GR"));
        assertEquals(5, p.getPathLevel());
        // The prefix comes from the data format the parser matched, which is expected to be the
        // "CIF" one.
        assertEquals("CIF", p.getProjectPrefix());
        assertEquals(ds, p.getDataSourceName());
        assertEquals("ws1", p.getWorkSpaceName());
        assertEquals("W1", p.getWellName());
        assertEquals("logs", p.getCategoryName());
        assertEquals("GR", p.getLoggingName());
        // A level-5 path still resolves to a category; the logging name is then looked up inside
        // it.
        LogCategory category = p.getCategory();
        assertEquals("W1", category.getLogWell().getWellName());
        assertNotNull(category.getLogCurve1D(p.getLoggingName()));
    }

    @Test
    void upperLevelsParseToTheirLevel() {
        // The ".cifp" ending is dropped from the category name, leaving level 4 with the name
        // logs.
        DataPath p = DefaultDataPathParser.parse(path("/ws1/W1/logs.cifp"));
        assertEquals(4, p.getPathLevel());
        assertEquals("logs", p.getCategory().getCategoryName());
        p = DefaultDataPathParser.parse(path("/ws1/W1"));
        assertEquals(3, p.getPathLevel());
        assertEquals("W1", p.getWellName());
        // At level 3, getCategory gives null, because it needs at least level 4.
        assertNull(p.getCategory());
        // A trailing separator after the workspace still stops at level 2, and an empty rest
        // leaves only the data source at level 1.
        assertEquals(2, DefaultDataPathParser.parse(path("/ws1/")).getPathLevel());
        assertEquals(1, DefaultDataPathParser.parse(path("")).getPathLevel());
    }

    @Test
    void missingWellStopsAtLevel2() {
        // With "|" right after the workspace, no well name is taken, so the path stays at level 2
        // and resolves to no category.
        DataPath p = DefaultDataPathParser.parse(path("/ws1|GR"));
        assertEquals(2, p.getPathLevel());
        assertEquals("ws1", p.getWorkSpaceName());
        assertNull(p.getWellName());
        assertNull(p.getCategory());
    }

    @Test
    void missingCategoryResolvesToNull() {
        // An unknown category name still gives level 4, but the lookup in getCategory finds
        // nothing and returns null.
        DataPath p = DefaultDataPathParser.parse(path("/ws1/W1/nothing"));
        assertEquals(4, p.getPathLevel());
        assertNull(p.getCategory());
    }
}
