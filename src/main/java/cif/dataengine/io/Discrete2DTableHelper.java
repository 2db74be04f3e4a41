/*
 * Manages a discrete table whose rows hold a depth in column 0 followed by data columns read and
 * written as floats. Rows are kept in ascending depth order so they can be found by a binary
 * search with tolerance EPS. A helper is either built over an existing LogTable, whose records are
 * read and sorted, or made empty, shaped with createTableFields and stored with
 * createDiscreteTable. Lookups go through search, and searchSameUp and searchSameDown then widen a
 * hit to the whole run of equal depths. In-memory edits reach the table through flushData.
 */
package cif.dataengine.io;

import cif.dataengine.DataPath;

public class Discrete2DTableHelper {

    private LogTable logTable;
    private TableRecords tableRecords;
    private TableFields tableFields;
    private static final double EPS = 1E-6;
    public static final String DEFAULT_DEPTH_FIELD_NAME = "DEPTH";
    private String depthUnit;

    public Discrete2DTableHelper() {
    }

    /**
     * Builds the fields DEPTH, d0 … d(n-1) and an empty record set; for rowDataCount 3 the fields
     * are DEPTH, d0, d1, d2. After the no-argument constructor, call this before any row method,
     * since until then the fields, records and depth unit are null.
     */
    public void createTableFields(String depthUnit, String dataUnit, int rowDataCount) {
        this.depthUnit = depthUnit;
        tableFields = new TableFields();
        tableFields.addFiled(0, DEFAULT_DEPTH_FIELD_NAME, depthUnit, (byte) 6);

        for (int i = 0; i < rowDataCount; ++i) {
            tableFields.addFiled(i + 1, "d" + i, dataUnit, (byte) 5);
        }
        tableRecords = new TableRecords(tableFields);
    }

    public Discrete2DTableHelper(LogTable logTable) {
        this.logTable = logTable;
        tableRecords = new TableRecords();
        logTable.readTableRecords(tableRecords);  
        // search, getStartDepth and getEndDepth depend on this order.
        tableRecords.sortByDepth();//确保按深度大小排列
        tableFields = tableRecords.getTableFields();    
        depthUnit = tableFields.getUnit(0);
    }
    
    /**
     * Only meter-to-feet and feet-to-meter rescale the depth column, by 3.2808399 feet per meter;
     * for example, 100 meter becomes 328.08399 feet. Any other pair only relabels the unit. The
     * current unit must not be null, or equals throws.
     */
    public void setDepthUnit(String newUnit) {
        if (depthUnit.equals("meter") && newUnit.equals("feet")) {
            for (int i = 0; i < tableRecords.getRecordsNum(); ++i) {
                double dep = tableRecords.getRecordDoubleData(i, 0);
                dep *= 3.2808399;
                tableRecords.setRecordDoubleData(i, 0, dep);
            }
        }

        if (depthUnit.equals("feet") && newUnit.equals("meter")) {
            for (int i = 0; i < tableRecords.getRecordsNum(); ++i) {
                double dep = tableRecords.getRecordDoubleData(i, 0);
                dep /= 3.2808399;
                tableRecords.setRecordDoubleData(i, 0, dep);
            }
        }
        tableFields.setUnit(0, newUnit);
        this.depthUnit = newUnit;
    }

    public String getTableName() {
        return logTable.getName();
    }

    public String getTableType() {
        return logTable.getTableTemplateFileName();
    }

    public DataPath getDataPath() {
        return new DataPath(logTable);
    }

    public int getAllRowDataCount() {
        return tableFields.getFieldNum() - 1;
    }

    public int getRowCount() {
        return tableRecords.getRecordsNum();
    }

    public void clearAll() {
        tableFields.clearAll();
        tableRecords.clearAll();
        //添加Depth字段
        tableFields.addFiled(0, DEFAULT_DEPTH_FIELD_NAME, depthUnit, (byte) 6);
        tableRecords.addNullField(0);
    }

    /**
     * Reads the unit of the first data field, so at least one data column must exist;
     * createTableFields gives every data column the same unit.
     */
    public String getDataUnit() {
        return tableFields.getUnit(1);
    }

    public String getDepthUnit() {
        return tableFields.getUnit(0);
    }

    /**
     * Row 0 holds the smallest depth because the rows are kept sorted; -99999.00 is returned for
     * an empty table, as in getEndDepth.
     */
    public double getStartDepth() {
        return tableRecords.getRecordsNum() > 0
                ? tableRecords.getRecordDoubleData(0, 0) : -99999.00;
    }

    public double getEndDepth() {
        int recordRow = tableRecords.getRecordsNum();
        return recordRow > 0
                ? tableRecords.getRecordDoubleData(recordRow - 1, 0) : -99999.00;
    }

    public double[] getDepths() {
        double[] depths = new double[getRowCount()];
        for (int i = 0; i < depths.length; ++i) {
            depths[i] = tableRecords.getRecordDoubleData(i, 0);
        }
        return depths;
    }

    public double getDepthByRow(int row) {
        checkDataRowIndex(row);
        return tableRecords.getRecordDoubleData(row, 0);
    }

    /**
     * 给定深度值，获取一行，如果存在多个相同值的深度，返回其中一个行
     *
     * @param depth
     * @return -1表示不存在
     */
    public int getRowByDepth(double depth) {
        // With duplicates, the first row of the run is returned, since rows[0] comes from
        // searchSameUp.
        int[] rows = getRowsByDepth(depth);
        return rows == null ? -1 : rows[0];
    }

    /**
     * 给定深度值，获取所有相同深度值的行
     *
     * @param depth
     * @return 返回相同深度值的起始和结束行索引;null表示不存在
     */
    public int[] getRowsByDepth(double depth) {
        // Example: with depths 1.0, 2.0, 2.0, 3.0, depth 2.0 gives [1, 2]; a depth matching no row
        // within EPS gives null.
        IndexEx indexEx = search(depth);
        return !indexEx.isEqual ? null
                : new int[]{searchSameUp(indexEx.index), searchSameDown(indexEx.index)};
    }

    /**
     * Example: with depths 1, 2, 3, 4, the range 1.5 to 3.5 gives search results 0 (no match) and
     * 2, so rows [1, 2]. The range 2.2 to 2.8 puts both ends in the same gap and returns null.
     */
    public int[] getRowsByDepthRange(double startDepth, double endDepth) {
        checkDepthRange(startDepth, endDepth);
        IndexEx indexEx1 = search(startDepth);
        IndexEx indexEx2 = search(endDepth);
        if (indexEx1.index == indexEx2.index && indexEx1.isEqual == false && indexEx2.isEqual == false
                || indexEx1.index > indexEx2.index) {
            return null;
        }
        // An unmatched start points at the last shallower row, so the range begins one row later.
        int[] rows = new int[]{indexEx1.isEqual ? indexEx1.index : indexEx1.index + 1, indexEx2.index};
        rows[0] = searchSameUp(rows[0]);
        rows[1] = searchSameDown(rows[1]);
        return rows;
    }
    
    public void removeRows(int fromRow,int toRow){
        // Deletes from the highest index down so each removal leaves the indexes still to be
        // deleted unchanged; both bounds are inclusive.
        for(int i = toRow;i >= fromRow;--i){
            tableRecords.deleteTableRecords(i);
        }
    }

    public void removeRowsByDepthRange(double startDepth, double endDepth) {
        checkDepthRange(startDepth, endDepth);
        int[] rows = getRowsByDepthRange(startDepth, endDepth);
        if (rows == null) {
            return;
        }
        for (int i = rows[1]; i >= rows[0]; --i) {
            tableRecords.deleteTableRecords(i);
        }
    }

    /**
     * Inserts after the last row at or below depth, keeping the order: with depths 1, 2, 3,
     * addRow(2.5) inserts at row 2, and on an empty table the new row is row 0.
     */
    public int addRow(double depth) {
        int rowIndex = search(depth).index + 1;//注意返回的是负值的
        tableRecords.addNullRecord(rowIndex);
        tableRecords.setRecordDoubleData(rowIndex, 0, depth);
        return rowIndex;
    }

    /**
     * Counts data columns up to the last one that is not -99999, so values 5, -99999, 7, -99999
     * give 3. Index 0 here is the first data column, not depth, and when that value is null the
     * result is 0.
     */
    public int getRowDataCount(int rowIndex) {
        if (!isNullValue(getValueAt(rowIndex, 0))) {
            int allCount = getAllRowDataCount();
            int nullCount = 0;
            for (int i = allCount - 1; i >= 0; --i) {
                if (!isNullValue(getValueAt(rowIndex, i))) {
                    return allCount - nullCount;
                }
                ++nullCount;
            }
        }

        return 0;
    }

    /**
     * columnIndex counts data columns only; adding 1 skips the depth column.
     */
    public float getValueAt(int rowIndex, int columnIndex) {
        return tableRecords.getRecordFloatData(rowIndex, columnIndex + 1);
    }

    public void setValueAt(int rowIndex, int columnIndex, float value) {
        tableRecords.setRecordFloatData(rowIndex, columnIndex + 1, value);
    }

    /**
     * A new depth can move the row, so the values are saved, the row is deleted and reinserted in
     * sorted position, and the values are copied back; the row index may change and is not
     * returned.
     */
    public void modifyDepth(int rowIndex, double depth) {
        Object[] rowValues = getRowValues(rowIndex);
        tableRecords.deleteTableRecords(rowIndex);
        int newRow = addRow(depth);
        setRowValues(newRow, rowValues);
    }

    /**
     * An existing discrete table with this name is deleted first; the new table is kept as
     * logTable for flushData and the name getters.
     */
    public LogTable createDiscreteTable(LogCategory category, String tableName, String tableTypeName) {
        if (category.getLogDiscreteTable(tableName) != null) {
            category.deleteLogging(tableName);
        }

        logTable = category.createTable(tableName, tableTypeName,
                (byte) 7, tableRecords);

        return logTable;
    }
    
    public void flushData(){
        logTable.writeTableRecords(tableRecords);
    }

    private Object[] getRowValues(int rowIndex) {
        Object[] rowValues = new Object[tableFields.getFieldNum() - 1];
        for (int i = 0; i < rowValues.length; ++i) {
            rowValues[i] = tableRecords.getRecordObjectData(rowIndex, i + 1);
        }
        return rowValues;
    }

    private void setRowValues(int rowIndex, Object[] rowValues) {
        for (int i = 0; i < rowValues.length; ++i) {
            tableRecords.setRecordObjectData(rowIndex, i + 1, rowValues[i]);
        }
    }

    private void checkDataRowIndex(int rowIndex) {
        if (rowIndex < 0
                || rowIndex >= tableRecords.getRecordsNum()) {
            throw new IllegalArgumentException("The column index out of range:"
                    + rowIndex);
        }
    }

    private void checkDepthRange(double startDepth, double endDepth) {
        if (startDepth > endDepth) {
            throw new IllegalArgumentException("start depth is great than end depth!");
        }
    }

    private boolean isNullValue(float f) {
        return Math.abs(f - -99999.0F) < EPS;
    }

    /**
     * On a match within EPS, index is the matching row and isEqual is true. Otherwise index is the
     * last row shallower than depth, or -1 for an empty table or a depth before every row, so
     * index + 1 is the insertion point.
     */
    private IndexEx search(double depth) {
        int left = 0, right = tableRecords.getRecordsNum() - 1;
        IndexEx indexEx = new IndexEx();//-1表示不存在
        if (right < left) {
            indexEx.index = -1;
            return indexEx;
        }

        if (depth < tableRecords.getRecordDoubleData(left, 0) - EPS) {
            indexEx.index = -1;//注意,没有意义，因为是插入，也可能存在一个很小的值
            return indexEx;
        }

        if (depth > tableRecords.getRecordDoubleData(right, 0) + EPS) {
            indexEx.index = right;
            return indexEx;
        }

        while (left <= right) {
            int half = (left + right) / 2;
            double halfDepth = tableRecords.getRecordDoubleData(half, 0);
            if (halfDepth < depth - EPS) {
                // The bounds move to half, not past it, so the loop narrows to two adjacent rows
                // and then decides between them.
                if (right - left > 1) {
                    left = half;
                } else if (Math.abs(tableRecords.getRecordDoubleData(right, 0) - depth) < EPS) {
                    //右端点与给定深度相同
                    indexEx.index = right;
                    indexEx.isEqual = true;
                    break;
                } else {
                    indexEx.index = left;
                    break;
                }
            } else if (halfDepth > depth + EPS) {
                if (right - left > 1) {
                    right = half;
                } else {
                    indexEx.index = left;
                    break;
                }
            } else {
                indexEx.index = half;
                indexEx.isEqual = true;
                break;
            }
        }
        return indexEx;
    }

    //找出相同深度的起始点
    private int searchSameUp(int index) {
        // Walks toward row 0 while the previous depth is within EPS and returns the first row of
        // the run; an index at or past the row count is returned as is.
        int idx = index;
        if (index >= tableRecords.getRecordsNum()) {
            return index;
        }
        for (; idx > 0; --idx) {
            if (Math.abs(tableRecords.getRecordDoubleData(idx, 0)
                    - tableRecords.getRecordDoubleData(idx - 1, 0)) < EPS) {
                continue;
            }
            break;
        }
        return idx;
    }

    //找出相同深度的结束点
    private int searchSameDown(int index) {
        // Walks forward while the next depth is within EPS and returns the last row of the run.
        int idx = index;
        for (int num = tableRecords.getRecordsNum() - 1; idx < num; ++idx) {
            if (Math.abs(tableRecords.getRecordDoubleData(idx, 0)
                    - tableRecords.getRecordDoubleData(idx + 1, 0)) < EPS) {
                continue;
            }
            break;
        }
        return idx;
    }

    /**
     * Result of search: a row index and whether that row's depth equals the searched depth within
     * EPS.
     */
    class IndexEx {

        public int index;
        public boolean isEqual = false;

    }
}
