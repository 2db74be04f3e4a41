/*
 * Builds and queries the well log tables used for deviation, layer, oil result and oil test data.
 * Each get...TableFields method defines a table's columns by name and type code. The matching
 * create...Table method wraps those fields in empty TableRecords and registers them under a
 * category with a template file name. createTable picks one of these by a type string after
 * removing an existing table of the same name. The lookup methods work the other way: they find
 * common tables by template name or table name, read their records, and resolve columns by field
 * name to pull out layer names, zone items or a layer's depth range.
 */
package cif.dataengine.mul.io.table;

import cif.base.TableReservedFields;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;
import cif.dataengine.mul.io.ZoneItem;

import java.util.ArrayList;

public class DataTableUtil implements TableReservedFields {

    /**
     * A table counts as empty only when its row count is zero; the records themselves are not
     * read.
     */
    public static boolean isDataTableEmpty(LogTable table) {
        return table.getRowCount() == 0;
    }

    /**
     * The deletion happens before the type is checked, so an unrecognised tableType still removes
     * the old table and then returns null. Type strings are matched exactly and case-sensitively:
     * "LAYER" works but "layer" does not.
     */
    public static LogTable createTable(LogCategory category, String tableName, String tableType) {
        // Only a LogTable under that name is deleted. The instanceof test is also false when
        // nothing is found, so a new name needs no separate check.
        if (category.getLogging(tableName) instanceof LogTable) {
            category.deleteLogging(tableName);
        }
        if (tableType.equals("DEVIATION")) {
            return createTVDTable(category, tableName);
        } else if (tableType.equals("LAYER")) {
            return createLayerTable(category, tableName);
        } else if (tableType.equals("OIL_RESULT")) {
            return createOilResultTable(category, tableName);
        } else if (tableType.equals("OIL_TEST")) {
            return createOilTestTable(category, tableName);
        }
        return null;
    }

    /**
     * OilTestTable writes these columns by position, so the order START_DEPTH, END_DEPTH, RESULT
     * must stay as it is.
     */
    public static TableFields getOilTestTableFields() {
        TableFields tableFields = new TableFields(3);
        tableFields.setName(0, "START_DEPTH");
        tableFields.setDataType(0, (byte) 11);

        tableFields.setName(1, "END_DEPTH");
        tableFields.setDataType(1, (byte) 11);

        tableFields.setName(2, "RESULT");
        tableFields.setDataType(2, (byte) 8);
        tableFields.setDataNum(2, -1);
        return tableFields;
    }

    /**
     * ZoneTable.writeZoneItems writes to positions 0 to 4, so this order (ID, START_DEPTH,
     * END_DEPTH, COMMENT, COLOR) must not change.
     */
    public static TableFields getLayerTableFields() {
        TableFields tableFields = new TableFields(5);
        tableFields.setName(0, "ID");
        tableFields.setDataType(0, (byte) 7);
        tableFields.setDataNum(0, -1);

        tableFields.setName(1, "START_DEPTH");
        tableFields.setDataType(1, (byte) 11);

        tableFields.setName(2, "END_DEPTH");
        tableFields.setDataType(2, (byte) 11);

        tableFields.setName(3, "COMMENT");
        tableFields.setDataType(3, (byte) 7);
        tableFields.setDataNum(3, -1);

        tableFields.setName(4, "COLOR");
        tableFields.setDataType(4, (byte) 13);
        return tableFields;
    }

    /**
     * TVDTable finds DEPTH, DEVI and AZIM by name, so only the names must stay stable; DEVI and
     * AZIM share one type code that differs from DEPTH's.
     */
    public static TableFields getTVDTableFields() {
        TableFields tableFields = new TableFields(3);
        tableFields.setName(0, "DEPTH");
        tableFields.setDataType(0, (byte) 11);

        tableFields.setName(1, "DEVI");
        tableFields.setDataType(1, (byte) 6);

        tableFields.setName(2, "AZIM");
        tableFields.setDataType(2, (byte) 6);
        return tableFields;
    }

    /**
     * OilResultDataTable resolves these four columns by name, so their names must stay stable.
     */
    public static TableFields getOilResultTableFields() {
        TableFields tableFields = new TableFields(4);
        tableFields.setName(0, "START_DEPTH");
        tableFields.setDataType(0, (byte) 11);

        tableFields.setName(1, "END_DEPTH");
        tableFields.setDataType(1, (byte) 11);

        tableFields.setName(2, "LAYER_ID");
        tableFields.setDataType(2, (byte) 7);

        tableFields.setName(3, "OIL_RESULT");
        tableFields.setDataType(3, (byte) 14);
        return tableFields;
    }

    /**
     * The create helpers differ only in field set, template file name and the byte passed to
     * createTable. The trajectory table passes 7 where the others pass 5.
     */
    public static LogTable createLayerTable(LogCategory category, String tableName) {
        TableRecords tableRecords = new TableRecords(getLayerTableFields());
        return category.createTable(tableName, "LAYER.xml", (byte) 5, tableRecords);
    }

    public static LogTable createOilResultTable(LogCategory category, String tableName) {
        TableRecords tableRecords = new TableRecords(getOilResultTableFields());
        return category.createTable(tableName, "OIL_RESULT.xml", (byte) 5, tableRecords);
    }

    public static LogTable createTVDTable(LogCategory category, String tableName) {
        TableRecords tableRecords = new TableRecords(getTVDTableFields());
        return category.createTable(tableName, "TRAJECTORY.xml", (byte) 7, tableRecords);
    }

    public static LogTable createOilTestTable(LogCategory category, String tableName) {
        TableRecords tableRecords = new TableRecords(getOilTestTableFields());
        return category.createTable(tableName, "OIL_TEST.xml", (byte) 5, tableRecords);
    }


    /**
     * Lists the distinct names of common tables whose template file name contains tableType, in
     * first-seen order across categories. Matching is by substring, so "OIL" picks up tables built
     * from both "OIL_RESULT.xml" and "OIL_TEST.xml". Tables without a template name are skipped.
     */
    public static String[] getTableNames(LogCategory[] categories, String tableType) {
        ArrayList<String> tableNames = new ArrayList<String>();
        for (LogCategory category : categories) {
            for (int i = 0; i < category.getLogCommonTableCount(); i++) {
                LogTable table = category.getLogCommonTable(i);
                String tableTemplateName = table.getTableTemplateFileName();
                if (tableTemplateName == null) {
                    continue;
                }
                if (tableTemplateName.contains(tableType)) {
                    String tableName = table.getName();
                    if (!tableNames.contains(tableName)) {
                        tableNames.add(tableName);
                    }
                }
            }
        }
        return tableNames.toArray(new String[0]);
    }

    /**
     * Collects the distinct ID values of the table called tableName from every category that has
     * that table. If no category has it, an empty array is returned.
     */
    public static String[] getLayers(LogCategory[] categories, String tableName) {
        ArrayList<String> layers = new ArrayList<String>();
        for (LogCategory category : categories) {
            TableRecords records = new TableRecords();
            LogTable table = category.getLogCommonTable(tableName);
            if (table == null) {
                continue;
            }
            table.readTableRecords(records);
            TableFields fields = records.getTableFields();
            int layerIDIndex = fields.getFieldIndex("ID");
            for (int i = 0; i < records.getRecordsNum(); i++) {
                String layerName = records.getRecordStringData(i, layerIDIndex);
                if (layers.contains(layerName)) {
                    continue;
                }
                layers.add(layerName);
            }
        }
        return layers.toArray(new String[0]);
    }

    /**
     * Each row becomes a ZoneItem stamped with the category's well name. Only ID and the two
     * depths are copied here; description and color are not set. Returns null, not an empty array,
     * when the table is absent.
     */
    public static ZoneItem[] getLayerDataItems(LogCategory category, String layerTableName) {
        TableRecords records = new TableRecords();
        LogTable table = category.getLogCommonTable(layerTableName);
        if (table == null) {
            return null;
        }
        table.readTableRecords(records);
        TableFields fields = records.getTableFields();
        int layerIDIndex = fields.getFieldIndex("ID");
        int startDepthIndex = fields.getFieldIndex("START_DEPTH");
        int endDepthIndex = fields.getFieldIndex("END_DEPTH");
        ZoneItem[] items = new ZoneItem[table.getRowCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new ZoneItem();
            items[i].setWellID(category.getLogWell().getWellName());
            items[i].setLayerName(records.getRecordStringData(i, layerIDIndex));
            items[i].setTopDep(records.getRecordDoubleData(i, startDepthIndex));
            items[i].setBottomDep(records.getRecordDoubleData(i, endDepthIndex));
        }
        records = null;
        fields = null;
        return items;
    }

     /**
      * Uses the first row whose ID equals layerName, and returns null when the table or the name
      * is missing. Example: with rows A(1000, 1020) and B(1020, 1055), layerName "B" gives
      * {1020.0, 1055.0}.
      */
     public static double[] getLayerDepth(LogCategory category, String layerTableName, String layerName) {
        TableRecords records = new TableRecords();
        LogTable table = category.getLogCommonTable(layerTableName);
        if (table == null) {
            return null;
        }
        table.readTableRecords(records);
        TableFields fields = records.getTableFields();
        int layerIDIndex = fields.getFieldIndex("ID");
        int startDepthIndex = fields.getFieldIndex("START_DEPTH");
        int endDepthIndex = fields.getFieldIndex("END_DEPTH");
        int layerRowIndex = -1;
        for (int i = 0; i < records.getRecordsNum(); i++) {
            String tempLayerName = records.getRecordStringData(i, layerIDIndex);
            if(tempLayerName.equals(layerName)){
                layerRowIndex = i;
                break;
            }
        }
        if(layerRowIndex < 0){
            return null;
        }
        double startDepth = records.getRecordDoubleData(layerRowIndex, startDepthIndex);
        double endDepth = records.getRecordDoubleData(layerRowIndex, endDepthIndex);
        return new double[]{startDepth, endDepth};
    }
    
}
