/*
 * Wraps a LogTable used as a depth index: the constructor reads the table's records into a new
 * TableRecords held by the helper and keeps the field definitions those records report.
 */
package cif.dataengine.io;

/**
 * DepthIndexTableHelper，专门对DepIndex表进行操作
 *
 */
public class DepthIndexTableHelper {

    /**
     * All three fields are set once by the constructor; tableFields comes from tableRecords, so it
     * reflects whatever readTableRecords loaded.
     */
    private LogTable table = null;
    private TableRecords tableRecords = null;
    private TableFields tableFields = null;

    public DepthIndexTableHelper(LogTable table) {
        this.table = table;
        this.tableRecords = new TableRecords();
        // Records must be read before getTableFields is asked, since the field list is taken from
        // the loaded records.
        this.table.readTableRecords(tableRecords);
        this.tableFields = tableRecords.getTableFields();
    }

    private static TableFields createTableFields() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public static TableRecords createTableRecords(double[] indexData, double[] measuredDepths) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getDepthIndexCount() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public double getIndexData(int index) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public double[] getIndexData() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public double getMeasuredDepth(int index) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public double[] getMeasuredDepths() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public double getIndexData(double measuredDepth, ReadMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public double[] getIndexData(double[] measuredDepth, ReadMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public double getMeasuredDepth(double indexData, ReadMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public double[] getMeasuredDepths(double[] indexData, ReadMode mode) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
