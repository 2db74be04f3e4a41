/*
 * Static helpers build memory-format fixtures for the multi-well tests: a data source and
 * workspace in a given directory, wells with fixed position and depth, named categories and zone
 * items. The assertions inside make the calling test fail during setup when any creation step
 * fails.
 */
package cif.dataengine.mul.io;

import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogDataSource;
import cif.dataengine.io.LogWell;
import cif.dataengine.io.LogWorkSpace;
import cif.dataengine.io.WellProperties;
import cif.memoryformat.MemoryFormatAssistance;

import java.io.File;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Data for the multi-well and query tests, in the memory format: a data source in dir with
 * workspace "ws"; wells at x 1000, y 2000, 300 deep, each with a category named after it.
 */
public final class MulData {

    /**
     * Only static helpers are offered, so there are no instances.
     */
    private MulData() {
    }

    public static LogWorkSpace workspace(File dir) {
        LogDataSource source = new MemoryFormatAssistance().createDataSource();
        // The source is rooted in a "ds" subdirectory rather than in the temporary directory
        // itself.
        assertTrue(source.createDataSource(new File(dir, "ds").getPath()));
        return source.createWorkSpace("ws");
    }

    public static LogWell well(LogWorkSpace ws, String name) {
        LogWell well = ws.createWell(name);
        WellProperties props = new WellProperties();
        // Well properties are set as strings, even for the numeric coordinates and depth.
        props.setValue(WellProperties.X_COORDINATE, "1000");
        props.setValue(WellProperties.Y_COORDINATE, "2000");
        props.setValue(WellProperties.WELL_DEPTH, "300");
        well.modifyWellProperties(props);
        // Every well gets a category named after the well.
        category(well, name);
        return well;
    }

    public static LogCategory category(LogWell well, String name) {
        CategoryProperties props = new CategoryProperties();
        props.setCategoryName(name);
        LogCategory category = well.createCategory(props);
        assertNotNull(category);
        return category;
    }

    /**
     * Only the name and the depths are set; description and colour keep whatever defaults ZoneItem
     * has.
     */
    public static ZoneItem zone(String name, double top, double bottom) {
        ZoneItem item = new ZoneItem();
        item.setLayerName(name);
        item.setTopDep(top);
        item.setBottomDep(bottom);
        return item;
    }
}
