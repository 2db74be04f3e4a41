/*
 * Exercises a well's zone, deviation, oil test and oil result tables in its default category,
 * together with the DataTableUtil helpers. Those helpers create tables from templates, find table
 * names by kind, and read layers and layer depths across several categories. In each writer, true
 * replaces all rows of the table and false appends. When zones are appended with false, a zone
 * whose name already exists is updated in place. setUp gives each test a fresh well and default
 * category.
 */
package cif.dataengine.mul.io.table;

import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.LogWell;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;
import cif.dataengine.mul.io.MulData;
import cif.dataengine.mul.io.MulWellEx;
import cif.dataengine.mul.io.OilResultItem;
import cif.dataengine.mul.io.OilTestItem;
import cif.dataengine.mul.io.TVDItem;
import cif.dataengine.mul.io.ZoneItem;

import java.awt.Color;
import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * J25: a well's zone, deviation, oil test and oil result tables, under the names of
 * config/wsConfInfo.ini, in the memory format.
 */
class WellTablesTest {

    @TempDir
    File dir;
    private LogWell well;
    private MulWellEx ex;
    private LogCategory cat;

    @BeforeEach
    void setUp() {
        well = MulData.well(MulData.workspace(dir), "W1");
        ex = well.getMulWellEx();
        // The default category already holds the standard tables; the LAYER check below passes
        // before anything is written.
        cat = ex.getDefaultCategory();
    }

    private static ZoneItem zone(String name, double top, double bottom, String desc, Color color) {
        ZoneItem item = MulData.zone(name, top, bottom);
        item.setDescription(desc);
        item.setColor(color);
        return item;
    }

    /**
     * Names are returned in table order, so the checks also cover row order.
     */
    private static String[] names(ZoneItem[] items) {
        String[] names = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            names[i] = items[i].getZoneName();
        }
        return names;
    }

    private static TableRecords read(LogTable table) {
        TableRecords records = new TableRecords();
        table.readTableRecords(records);
        return records;
    }

    @Test
    void zonesWrittenReadAppendedAndUpdatedByName() {
        ZoneTable table = ex.getDefaultZoneTable();
        assertNotNull(cat.getLogCommonTable("LAYER"));
        table.writeZoneItems(new ZoneItem[] {zone("A", 100, 150, "a", Color.RED), zone("B", 150, 200, "b", null)}, true);
        // Appending with false updates B in place, with new depths, description and colour, and
        // keeps it second; only C is added as a new row.
        table.writeZoneItems(new ZoneItem[] {zone("B", 160, 210, "b2", Color.BLUE), zone("C", 210, 250, "c", Color.GREEN)},
                false);

        ZoneItem[] items = ex.getDefaultZoneTable().getZoneItems();
        assertArrayEquals(new String[] {"A", "B", "C"}, names(items));
        assertEquals(Color.RED, items[0].getColor());
        // The well id is filled in as W1, although no item ever set it.
        assertEquals("W1", items[1].getWellID());
        assertEquals(160, items[1].getTopDep());
        assertEquals(210, items[1].getBottomDep());
        assertEquals("b2", items[1].getDescription());
        assertEquals(Color.BLUE, items[1].getColor());
        assertEquals("c", table.getZoneItem("C").getDescription());
        assertNull(table.getZoneItem("X"));
        assertTrue(table.contain("C"));
        assertFalse(table.contain("X"));
        // getZoneDepths returns {top, bottom} for a known zone and null for an unknown one.
        assertArrayEquals(new double[] {210, 250}, table.getZoneDepths("C"));
        assertNull(table.getZoneDepths("X"));

        // With true, the table is rewritten to hold only C.
        table.writeZoneItems(new ZoneItem[] {items[2]}, true);
        assertArrayEquals(new String[] {"C"}, names(table.getZoneItems()));
    }

    @Test
    void zoneColoursAndDescriptionsSetByName() {
        ZoneTable table = ex.getDefaultZoneTable();
        table.writeZoneItems(new ZoneItem[] {zone("A", 1, 2, "", null), zone("B", 2, 3, "", null),
            zone("C", 3, 4, "", null)}, true);
        // Names that are not in the table, such as X here, are skipped; no row is added and no
        // error is raised.
        table.setZoneColor("B", Color.RED);
        table.setZoneColor("X", Color.RED);
        table.setZonesColor(new String[] {"A", "X", "C"}, new Color[] {Color.BLUE, Color.RED, Color.GREEN});
        table.setZoneDiscription("A", "top");
        table.setZoneDiscription("X", "none");
        table.setZonesDiscription(new String[] {"C", "X"}, new String[] {"low", "none"});

        ZoneItem[] items = table.getZoneItems();
        assertArrayEquals(new String[] {"A", "B", "C"}, names(items));
        assertEquals(Color.BLUE, items[0].getColor());
        assertEquals(Color.RED, items[1].getColor());
        assertEquals(Color.GREEN, items[2].getColor());
        assertEquals("top", items[0].getDescription());
        // B was never given a description, so it keeps the empty string it was written with.
        assertEquals("", items[1].getDescription());
        assertEquals("low", items[2].getDescription());
        // Name and value arrays of different lengths throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> table.setZonesColor(new String[] {"A"}, new Color[0]));
        assertThrows(IllegalArgumentException.class,
                () -> table.setZonesDiscription(new String[] {"A"}, new String[0]));
    }

    private static TVDItem tvd(double depth, double devi, double azim) {
        TVDItem item = new TVDItem();
        item.setDepth(depth);
        item.setDevi(devi);
        item.setAzim(azim);
        return item;
    }

    @Test
    void deviationWrittenReadAndAppended() {
        // The second call appends row 300; the last call below, with true, replaces all three rows
        // with a single row.
        ex.writeTVD(new TVDItem[] {tvd(100, 1, 10), tvd(200, 2, 20)}, true);
        ex.writeTVD(new TVDItem[] {tvd(300, 3, 30)}, false);
        // Deviation rows are stored in a discrete table named DEVIATION, not in a common table.
        assertNotNull(cat.getLogDiscreteTable("DEVIATION"));
        TVDItem[] rows = ex.getTVD();
        assertEquals(3, rows.length);
        assertEquals("W1", rows[2].getWellID());
        assertEquals(300, rows[2].getDepth());
        assertEquals(3, rows[2].getDevi());
        assertEquals(30, rows[2].getAzim());
        ex.writeTVD(new TVDItem[] {tvd(50, 0, 0)}, true);
        assertEquals(1, ex.getTVD().length);
    }

    @Test
    void oilTestsWrittenAndAppended() {
        OilTestTable table = ex.getOilTestTable();
        table.writeOilTestItems(new OilTestItem[] {new OilTestItem(100, 110, "oil"), new OilTestItem(120, 130, "gas")},
                true);
        table.writeOilTestItems(new OilTestItem[] {new OilTestItem(140, 150, "water layer")}, false);
        TableRecords rows = read(cat.getLogCommonTable("OIL_TEST"));
        assertEquals(3, rows.getRecordsNum());
        // Columns 0 and 1 hold the start and end depths, and column 2 holds the result text.
        assertEquals(140, rows.getRecordDoubleData(2, 0));
        assertEquals(150, rows.getRecordDoubleData(2, 1));
        assertEquals("water layer", rows.getRecordStringData(2, 2));
        assertEquals("gas", rows.getRecordStringData(1, 2));
        // An empty array written with true clears the table to 0 rows.
        ex.getOilTestTable().writeOilTestItems(new OilTestItem[0], true);
        assertEquals(0, cat.getLogCommonTable("OIL_TEST").getRowCount());
    }

    private static OilResultItem result(String layer, double top, double bottom, String text) {
        OilResultItem item = new OilResultItem();
        item.setLayerName(layer);
        item.setTopDepth(top);
        item.setBottomDepth(bottom);
        item.setDescription(text);
        return item;
    }

    @Test
    void oilResultsWrittenReadAndAppended() {
        OilResultDataTable table = ex.getDefaultOilResultDataTable();
        table.writeOilResultDataItems(new OilResultItem[] {result("A", 100, 110, "oil")}, true);
        table.writeOilResultDataItems(new OilResultItem[] {result("B", 120, 130, "dry")}, false);
        // Looking the table up by the name OIL_RESULT finds the same rows that were written
        // through the default table.
        OilResultItem[] items = ex.getOilResultDataTable("OIL_RESULT").getOilResultDataItems();
        assertEquals(2, items.length);
        assertEquals("A", items[0].getLayerName());
        assertEquals("B", items[1].getLayerName());
        // Values stored through setTopDepth and setBottomDepth are read back through getTopDep and
        // getBottomDep.
        assertEquals(120, items[1].getTopDep());
        assertEquals(130, items[1].getBottomDep());
        assertEquals("dry", items[1].getDescription());
        // true replaces both rows with the single row C.
        table.writeOilResultDataItems(new OilResultItem[] {result("C", 1, 2, "x")}, true);
        assertEquals("C", table.getOilResultDataItems()[0].getLayerName());
        assertEquals(1, table.getOilResultDataItems().length);
    }

    @Test
    void createTableMakesEachKindAndNamesAreFoundByTemplate() {
        // Each entry lists a kind, its template file, its logging type and its first field. The T_
        // prefix keeps these tables apart from the well's default tables.
        String[][] kinds = {{"LAYER", "LAYER.xml", "5", "ID"}, {"DEVIATION", "TRAJECTORY.xml", "7", "DEPTH"},
            {"OIL_RESULT", "OIL_RESULT.xml", "5", "START_DEPTH"}, {"OIL_TEST", "OIL_TEST.xml", "5", "START_DEPTH"}};
        for (String[] kind : kinds) {
            LogTable table = DataTableUtil.createTable(cat, "T_" + kind[0], kind[0]);
            assertEquals(kind[1], table.getTableTemplateFileName(), kind[0]);
            assertEquals(Integer.parseInt(kind[2]), table.getLoggingType(), kind[0]);
            assertEquals(kind[3], read(table).getTableFields().getName(0), kind[0]);
            // A table just made from a template has no rows.
            assertTrue(DataTableUtil.isDataTableEmpty(table));
        }
        TableFields oilTest = read(cat.getLogCommonTable("T_OIL_TEST")).getTableFields();
        assertEquals(-1, oilTest.getDataNum(2)); // RESULT, text of any length
        assertEquals(1, oilTest.getDataNum(0));

        // an existing table is replaced; an unknown kind (case counts) only deletes it
        new ZoneTable(cat.getLogCommonTable("T_LAYER")).writeZoneItems(new ZoneItem[] {MulData.zone("A", 1, 2)}, true);
        // Recreating T_LAYER, which holds one zone, gives an empty table.
        assertEquals(0, DataTableUtil.createTable(cat, "T_LAYER", "LAYER").getRowCount());
        ex.writeTVD(new TVDItem[] {tvd(100, 1, 10)}, true);
        // The default DEVIATION table, just filled by writeTVD, is also replaced by an empty one.
        assertEquals(0, DataTableUtil.createTable(cat, "DEVIATION", "DEVIATION").getRowCount());
        // Lower-case "oil_test" is not a known kind: the call returns null, and the old T_OIL_TEST
        // table is removed.
        assertNull(DataTableUtil.createTable(cat, "T_OIL_TEST", "oil_test"));
        assertNull(cat.getLogCommonTable("T_OIL_TEST"));

        LogCategory other = MulData.category(well, "other");
        DataTableUtil.createTable(other, "T_LAYER", "LAYER");
        // ZONES2 has no LAYER in its name, yet it is found by kind below.
        DataTableUtil.createTable(other, "ZONES2", "LAYER");
        // Both categories hold a T_LAYER table, but the name appears only once in the result.
        assertArrayEquals(new String[] {"T_LAYER", "ZONES2"},
                DataTableUtil.getTableNames(new LogCategory[] {cat, other}, "LAYER"));
        // The kind passed here is RESULT, and it yields T_OIL_RESULT.
        assertArrayEquals(new String[] {"T_OIL_RESULT"}, DataTableUtil.getTableNames(new LogCategory[] {cat}, "RESULT"));
        assertEquals(0, DataTableUtil.getTableNames(new LogCategory[0], "LAYER").length);
    }

    @Test
    void layersAndLayerDepthsAcrossCategories() {
        LogCategory a = MulData.category(well, "a");
        LogCategory b = MulData.category(well, "b");
        // createTable gives categories a and b each a fresh LAYER table, and the two tables share
        // zone Z2 at different depths.
        new ZoneTable(DataTableUtil.createTable(a, "LAYER", "LAYER")).writeZoneItems(
                new ZoneItem[] {MulData.zone("Z1", 100, 150), MulData.zone("Z2", 150, 200)}, true);
        new ZoneTable(DataTableUtil.createTable(b, "LAYER", "LAYER")).writeZoneItems(
                new ZoneItem[] {MulData.zone("Z2", 160, 210), MulData.zone("Z3", 210, 250)}, true);
        LogCategory[] all = {a, cat, b};
        // Names come in order of first appearance across a, cat and b, with Z2 listed only once;
        // cat's default LAYER table adds nothing.
        assertArrayEquals(new String[] {"Z1", "Z2", "Z3"}, DataTableUtil.getLayers(all, "LAYER"));

        ZoneItem[] items = DataTableUtil.getLayerDataItems(b, "LAYER");
        assertArrayEquals(new String[] {"Z2", "Z3"}, names(items));
        assertEquals("W1", items[1].getWellID());
        assertEquals(210, items[1].getTopDep());
        assertEquals(250, items[1].getBottomDep());
        // cat's LAYER table has no rows, which gives null rather than an empty array.
        assertNull(DataTableUtil.getLayerDataItems(cat, "LAYER"));

        // The depths come from category b alone: 160 to 210, not the 150 to 200 that a holds for
        // Z2.
        assertArrayEquals(new double[] {160, 210}, DataTableUtil.getLayerDepth(b, "LAYER", "Z2"));
        assertNull(DataTableUtil.getLayerDepth(b, "LAYER", "Z1"));
        assertNull(DataTableUtil.getLayerDepth(cat, "LAYER", "Z1"));
    }
}
