/*
 * Models one index record of a 2D multi-curve table and turns it into storage form. The
 * constructor takes the depth range, sample count, time axis, and per-curve name, unit and
 * data-type arrays. geTableRecords writes these as a single row whose columns follow the
 * sixteen-field layout built by toTableField, and the FIELD_ constants are the column positions
 * shared by both. Curve names and units are joined into one string with '|' between items, while
 * the data types are stored as a byte array.
 */
package cif.dataengine.io;

/**
 * DepthRecord是2D多曲线表的索引表Record的对应类
 *
 */
public class DepthRecord {

    private long loggingTime;//loggingTime

    private double startDepth;//通常为起始深度
    private double endDepth;
    private double depthLevel;
    private String reserved = "";//保留字

    private int sampleCount;//数据块的样点数，即table表的数据条数

    private double startTime;
    private double endTime;
    private double timeLevel;
    private String timeUnit;

    /**
     * Kept as an array here; the '|' joining happens only in geTableRecords.
     */
    private String[] curveNames;//和table中的字段对应，各个值之间用|分隔

    private String[] curveUnits;//曲线单位，字符串数组表示

    private byte[] curveDataTypes;

    private String loggingType;//曲线号

    //FieldOrdinal
    public static final int FIELD_ID = 0;
    /**
     * Together with FIELD_ID above, these are the column positions used both by toTableField and
     * by the setters in geTableRecords, so each value must stay equal in both places.
     */
    public static final int FIELD_OFFSET = 1;
    public static final int FIELD_LOGGING_TIME = 2;
    public static final int FIELD_START_DEPTH = 3;
    public static final int FIELD_END_DEPTH = 4;
    public static final int FIELD_DEPTH_LEV = 5;
    public static final int FIELD_RESERVED = 6;
    public static final int FIELD_SAMPLE_COUNT = 7;
    public static final int FIELD_START_TIME = 8;
    public static final int FIELD_END_TIME = 9;
    public static final int FIELD_TIME_LEV = 10;
    public static final int FIELD_TIME_UNIT = 11;
    public static final int FIELD_LOGGING_TYPE = 12;
    public static final int FIELD_CURVE_NAME = 13;
    public static final int FIELD_CURVE_UNIT = 14;
    public static final int FIELD_CURVE_DATA_TYPE = 15;

    public DepthRecord(long loggingTime,
            double startDepth, double endDepth, double depthLevel, String reserved,
            int sampleCount,
            double startTime, double endTime, double timeLevel, String timeUnit,
            String loggingType,
            String[] timeFieldNames, String[] timeFieldUnits, byte[] timeFieldDataTypes) {

        // The three arrays are stored as given, not copied, so later changes by the caller show up
        // in this record and in any row built from it afterwards.
        this.loggingTime = loggingTime;
        this.startDepth = startDepth;
        this.endDepth = endDepth;
        this.depthLevel = depthLevel;
        this.reserved = reserved;
        this.sampleCount = sampleCount;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeLevel = timeLevel;
        this.timeUnit = timeUnit;
        this.curveNames = timeFieldNames;
        this.curveUnits = timeFieldUnits;
        this.curveDataTypes = timeFieldDataTypes;
        this.loggingType = loggingType;
    }

    /**
     * @return the depthLevel
     */
    public double getDepthLevel() {
        return depthLevel;
    }

    /**
     * @return the sampleCount
     */
    public int getDepthSampleCount() {
        return sampleCount;
    }

    /**
     * @return the endDepth
     */
    public double getEndDepth() {
        return endDepth;
    }

    /**
     * @return the endTime
     */
    public double getEndTime() {
        return endTime;
    }

    /**
     * @return the loggingTime
     */
    public long getLoggingTime() {
        return loggingTime;
    }

    /**
     * @return the loggingType
     */
    public String getLoggingType() {
        return loggingType;
    }

    /**
     * @return the startDepth
     */
    public double getStartDepth() {
        return startDepth;
    }

    /**
     * @return the startTime
     */
    public double getStartTime() {
        return startTime;
    }

    /**
     * @return the timeFieldDataTypes
     */
    public byte[] getTimeFieldDataTypes() {
        // Returns the stored array itself, so changes made through it alter this record; the name
        // and unit getters behave the same way.
        return curveDataTypes;
    }

    /**
     * @return the timeFieldNames
     */
    public String[] getTimeFieldNames() {
        return curveNames;
    }

    /**
     * @return the timeFieldUnits
     */
    public String[] getTimeFieldUnits() {
        return curveUnits;
    }

    /**
     * @return the timeLevel
     */
    public double getTimeLevel() {
        return timeLevel;
    }

    /**
     * @return the timeUnit
     */
    public String getTimeUnit() {
        return timeUnit;
    }

    /**
     * Builds a one-row TableRecords with the layout from toTableField and fills row 0 column by
     * column through the FIELD_ constants. Id is always written as -1 and offset as 0, whatever
     * this record holds.
     */
    public TableRecords geTableRecords() {//一个索引记录是一个TableRecords
        TableFields tableFields = DepthRecord.toTableField();
        TableRecords tableRecords = new TableRecords(1, tableFields);//1是：一个索引记录可写为一条TableRecord记录
        tableRecords.setRecordIntData(0, FIELD_ID, -1);//标志没有index数据
        tableRecords.setRecordIntData(0, FIELD_OFFSET, 0);
        tableRecords.setRecordLongData(0, FIELD_LOGGING_TIME, loggingTime);
        tableRecords.setRecordDoubleData(0, FIELD_START_DEPTH, startDepth);
        tableRecords.setRecordDoubleData(0, FIELD_END_DEPTH, endDepth);
        tableRecords.setRecordDoubleData(0, FIELD_DEPTH_LEV, depthLevel);
        tableRecords.setRecordStringData(0, FIELD_RESERVED, reserved);
        tableRecords.setRecordIntData(0, FIELD_SAMPLE_COUNT, sampleCount);
        tableRecords.setRecordDoubleData(0, FIELD_START_TIME, startTime);
        tableRecords.setRecordDoubleData(0, FIELD_END_TIME, endTime);
        tableRecords.setRecordDoubleData(0, FIELD_TIME_LEV, timeLevel);
        tableRecords.setRecordStringData(0, FIELD_TIME_UNIT, timeUnit);
        tableRecords.setRecordStringData(0, FIELD_LOGGING_TYPE, loggingType);

        // Joins the names with '|' and no trailing separator: {"A", "B"} gives "A|B", a single
        // name gives that name alone, and an empty array gives an empty string. A null array
        // throws NullPointerException at the length check.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < curveNames.length; ++i) {
            sb.append(curveNames[i]);
            if (i < curveNames.length - 1) {
                sb.append("|");
            }
        }
        tableRecords.setRecordStringData(0, FIELD_CURVE_NAME, sb.toString());
        // A fresh buffer is needed so the units are not appended after the names; the units are
        // joined the same way.
        sb = new StringBuffer();
        for (int i = 0; i < curveUnits.length; ++i) {
            sb.append(curveUnits[i]);
            if (i < curveUnits.length - 1) {
                sb.append("|");
            }
        }
        tableRecords.setRecordStringData(0, FIELD_CURVE_UNIT, sb.toString());
        // Data types are not joined; the raw byte array goes into the curveDataType column.
        tableRecords.setRecordByteData(0, FIELD_CURVE_DATA_TYPE, curveDataTypes);
        return tableRecords;
    }

    /**
     * 索引表的字段定义
     *
     * @return 索引表的字段
     */
    public static TableFields toTableField() {
        // Declares sixteen fields, each named and given a type code at the position of its FIELD_
        // constant, and builds a new instance on every call. geTableRecords writes each column
        // with a setter chosen to fit it, so changing a type code here needs a matching change
        // there.
        TableFields tableFields = new TableFields(16);
        tableFields.setName(FIELD_ID, "id");
        tableFields.setDataType(FIELD_ID, (byte) 3);
        tableFields.setName(FIELD_OFFSET, "offset");
        tableFields.setDataType(FIELD_OFFSET, (byte) 3);
        tableFields.setName(FIELD_LOGGING_TIME, "loggingTime");
        tableFields.setDataType(FIELD_LOGGING_TIME, (byte) 4);
        tableFields.setName(FIELD_START_DEPTH, "startDepth");
        tableFields.setDataType(FIELD_START_DEPTH, (byte) 6);
        tableFields.setName(FIELD_END_DEPTH, "endDepth");
        tableFields.setDataType(FIELD_END_DEPTH, (byte) 6);
        tableFields.setName(FIELD_DEPTH_LEV, "depthLev");
        tableFields.setDataType(FIELD_DEPTH_LEV, (byte) 6);
        tableFields.setName(FIELD_RESERVED, "reserved");
        tableFields.setDataType(FIELD_RESERVED, (byte) 7);
        tableFields.setName(FIELD_SAMPLE_COUNT, "sampleCount");
        tableFields.setDataType(FIELD_SAMPLE_COUNT, (byte) 3);
        tableFields.setName(FIELD_START_TIME, "startTime");
        tableFields.setDataType(FIELD_START_TIME, (byte) 6);
        tableFields.setName(FIELD_END_TIME, "endTime");
        tableFields.setDataType(FIELD_END_TIME, (byte) 6);
        tableFields.setName(FIELD_TIME_LEV, "timeLev");
        tableFields.setDataType(FIELD_TIME_LEV, (byte) 6);
        tableFields.setName(FIELD_TIME_UNIT, "timeUnit");
        tableFields.setDataType(FIELD_TIME_UNIT, (byte) 7);
        tableFields.setName(FIELD_LOGGING_TYPE, "loggingType");
        tableFields.setDataType(FIELD_LOGGING_TYPE, (byte) 7);
        tableFields.setName(FIELD_CURVE_NAME, "curveName");
        tableFields.setDataType(FIELD_CURVE_NAME, (byte) 7);
        tableFields.setName(FIELD_CURVE_UNIT, "curveUnit");
        tableFields.setDataType(FIELD_CURVE_UNIT, (byte) 7);
        tableFields.setName(FIELD_CURVE_DATA_TYPE, "curveDataType");
        tableFields.setDataType(FIELD_CURVE_DATA_TYPE, (byte) 1);
        return tableFields;
    }
}
