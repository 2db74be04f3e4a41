/*
 * Holds a whole table in memory, made of a private copy of its field list, its rows and a template
 * name, and serves LogTable reads and writes from them. init must run before rows are read or
 * written, since fields and records start null. Every writeTableRecords replaces all rows and
 * marks the data changed. rename changes only the current name, and the name-changed state lasts
 * until setOriginalName records the new name as original. CachedLogging and the pool read these
 * flags to decide what to write back to a category.
 */
package cif.dataengine.cachedio;

import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.LoggingProperties;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;

/**
 * 对一张logTable进行封装
 */
public class CachedTable extends LogTable implements DataChangedSupport, NameChangedSupport {

    /**
     * Name the table was created with or last marked as saved under; compared with the current
     * name to detect a rename.
     */
    private String orgName;
    /**
     * Raised by every writeTableRecords and cleared only through setDataChanged.
     */
    private boolean dataChanged;
    //表头
    private TableFields fields;
    //表记录
    private TableRecords records;
    //模板名称
    private String templateName = "";

    public CachedTable(LogCategory category, String tableName, byte loggingType) {
        super(category, tableName);
        this.orgName = tableName;
        // loggingType is the inherited field; a value of 7 makes writeTableRecords sort rows by
        // depth.
        this.loggingType = loggingType;
    }

    @Override
    /**缓存中是否检查缓存*/
    protected boolean checkBufferRecords() {
        // Points the inherited bufferRecords at the current rows object and always reports true.
        bufferRecords = records;
        return true;
    }

    /**
     *
     * @param fields 表头
     * @param templateName //模板名称
     */
    public void init(TableFields fields, String templateName) {
        // The fields are copied rather than kept, so later changes to the caller's object do not
        // alter this table; rows start empty.
        this.fields = new TableFields();
        this.fields.init(fields.getFieldNum());
        //复制表
        copyTableFields(this.fields, fields);
        this.templateName = templateName;

        records = new TableRecords();
        //新实例
        this.records.init(0, this.fields);
    }

    /**
     *
     * @param des 目的对象
     * @param src 源对象
     */
    private void copyTableFields(TableFields des, TableFields src) {
        // Resizing the destination first means any earlier contents of des are replaced.
        des.init(src.getFieldNum());

        for (int i = 0; i < src.getFieldNum(); i++) {

            des.setDataNum(i, src.getDataNum(i));
            des.setDataType(i, src.getDataType(i));
            des.setEnumString(i, src.getEnumString(i));
            des.setName(i, src.getName(i));
            des.setUnit(i, src.getUnit(i));
        }
    }

    @Override
    public int readTableFields(TableFields fields) {
        fields.init(this.fields.getFieldNum());  //此行可有可无
        copyTableFields(fields, this.fields);
        return 0;
    }

    @Override
    public String getTableTemplateFileName() {
        return templateName;
    }

    @Override
    public int getRowCount() {
        return records.getRecordsNum();
    }

    @Override
    public int getColumnCount() {
        return fields.getFieldNum();
    }

    @Override
    /**
     * 写表数据
     */
    public int writeTableRecords(TableRecords tableRecords) {

        // Sorting happens on the caller's object before copying, so the argument is reordered too.
        if (loggingType == 7) {
            tableRecords.sortByDepth();
        }

        // Replaces all rows. Columns and types come from this table's fields, not the argument:
        // type 5 uses float accessors, 6 and 11 double, 7 string, and other columns are copied
        // as objects.
        int count = tableRecords.getRecordsNum();

        this.records = new TableRecords();
        this.records.init(count, this.fields);

        for (int i = 0; i < count; i++) {
            for (int j = 0; j < this.fields.getFieldNum(); j++) {
                switch (fields.getDataType(j)) {
                    case 5:
                        records.setRecordFloatData(i, j, tableRecords.getRecordFloatData(i, j));
                        break;
                    case 6:
                    case 11:
                        records.setRecordDoubleData(i, j, tableRecords.getRecordDoubleData(i, j));
                        break;
                    case 7:
                        records.setRecordStringData(i, j, tableRecords.getRecordStringData(i, j));
                        break;
                    default:
                        records.setRecordObjectData(i, j, tableRecords.getRecordObjectData(i, j));
                }
            }
        }
        // Set even when count is 0, so writing an empty record set still counts as a change.
        fireDataChanged();
        return 0;
    }

    @Override
    public int readTableRecords(int indexToRead, int readingNumber, TableRecords tableRecords) {
        // The output is sized to readingNumber rows with this table's fields; its row i is row
        // indexToRead + i of this table.
        tableRecords.init(readingNumber, this.fields);

        for (int i = 0; i < readingNumber; i++) {
            for (int j = 0; j < this.fields.getFieldNum(); j++) {
                switch (fields.getDataType(j)) {
                    case 5:
                        tableRecords.setRecordFloatData(i, j, records.getRecordFloatData(indexToRead + i, j));
                        break;
                    case 6:
                    case 11:
                        tableRecords.setRecordDoubleData(i, j, records.getRecordDoubleData(indexToRead + i, j));
                        break;
                    case 7:
                        tableRecords.setRecordStringData(i, j, records.getRecordStringData(indexToRead + i, j));
                        break;
                    default:
                        tableRecords.setRecordObjectData(i, j, records.getRecordObjectData(indexToRead + i, j));
                }
            }
        }
        return 0;
    }

    @Override
    public LoggingProperties getLoggingProperties() {
        // Built fresh on each call from the column count, row count and template name.
        LoggingProperties result = new LoggingProperties();
        result.initTable(this.getColumnCount(), this.getRowCount(), this.getTableTemplateFileName());
        return result;
    }

    @Override
    public boolean rename(String newLoggingName) {
        // Null, empty, or the same name ignoring case is refused with false; for example, "Depth"
        // to "DEPTH" is refused. orgName is left alone, so isNameChanged becomes true after a
        // successful rename.
        if (newLoggingName != null && !"".equals(newLoggingName) && !this.getName().equalsIgnoreCase(newLoggingName)) {
            this.loggingName = newLoggingName;
            return true;
        }
        return false;
    }

    @Override
    public int getLoggingID() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    public void setDataChanged(boolean dataChanged) {
        this.dataChanged = dataChanged;
    }

    private void fireDataChanged() {
        dataChanged = true;
    }

    /**
     * Compared ignoring case, matching rename, so a case-only difference never counts as a change.
     */
    public boolean isNameChanged() {
        return !orgName.equalsIgnoreCase(getName());
    }

    public String getOriginalName() {
        return orgName;
    }

    public void setOriginalName(String orgName) {
        this.orgName = orgName;
    }

    @Override
    public int readTableRecords(TableRecords tr) {
        // Reads every row, starting at 0.
        return readTableRecords(0, this.getRowCount(), tr);
    }
}
