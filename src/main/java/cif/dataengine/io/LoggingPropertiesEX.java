/*
 * Wraps a TableRecords whose first record holds a logging's extra named properties, one table
 * field per property. getSpecifiedFieldValue renders one field of record 0 as text, and
 * setValueToPropertiesEX writes a value into it; both find the field by name and branch on its
 * type code. creatDefaultPropertiesEX builds a one-field, one-record table. Errors are printed
 * through the NetBeans Exceptions utility instead of being thrown.
 */
package cif.dataengine.io;

import java.util.ResourceBundle;

import org.openide.util.Exceptions;

public class LoggingPropertiesEX {

    private TableRecords infoRecords = null;
    final public static String numberSeparator = ",";
    final public static String stringSeparator = "|";

    public LoggingPropertiesEX(TableRecords infoRecords) {
        this.infoRecords = infoRecords;
    }

    /**
     * Returns null for a null or empty name, an unknown field, or any exception while reading;
     * otherwise it returns a string, which may be empty.
     */
    public String getSpecifiedFieldValue(String fieldName) {
        if (fieldName == null || fieldName.isEmpty()) {
            return null;
        }
        TableFields fields = infoRecords.getTableFields();
        int index = fields.getFieldIndex(fieldName);
        if (index == -1) {
            return null;
        }
        try {
            byte dataType = fields.getDataType(index);
            String value = "";
            byte byteData[];
            short shortData[];
            int intData[];
            long longData[];
            float floatData[];
            double doubleData[];
            // missing values are shown as a blank
            switch (dataType) {
                // Each numeric case joins the array in record 0 with numberSeparator and writes a
                // single space for that type's missing-value marker. Int data {3, -99999, 7}
                // becomes "3, ,7".
                case 1:
                    byteData = infoRecords.getRecordByteArrayData(0, index);
                    for (int k = 0; k < byteData.length; k++) {
                        value += (byteData[k] == -128 ? " " : byteData[k]) + (k != byteData.length - 1 ? numberSeparator : "");
                    }
                    break;
                case 2:
                    shortData = infoRecords.getRecordShortArrayData(0, index);
                    for (int k = 0; k < shortData.length; k++) {
                        value += (shortData[k] == -32767 ? " " : shortData[k]) + (k != shortData.length - 1 ? numberSeparator : "");
                    }
                    break;
                case 3:
                    intData = infoRecords.getRecordIntArrayData(0, index);
                    for (int k = 0; k < intData.length; k++) {
                        value += (intData[k] == -99999 ? " " : intData[k]) + (k != intData.length - 1 ? numberSeparator : "");
                    }
                    break;
                case 4:
                    longData = infoRecords.getRecordLongArrayData(0, index);
                    for (int k = 0; k < longData.length; k++) {
                        value += (longData[k] == -99999L ? " " : longData[k]) + (k != longData.length - 1 ? numberSeparator : "");
                    }
                    break;
                case 5:
                    floatData = infoRecords.getRecordFloatArrayData(0, index);
                    for (int k = 0; k < floatData.length; k++) {
                        value += (Math.abs(floatData[k] - -99999.0F) < 0.00001 ? " " : floatData[k]) + (k != floatData.length - 1 ? numberSeparator : "");
                    }
                    break;
                case 6:
                    doubleData = infoRecords.getRecordDoubleArrayData(0, index);
                    for (int k = 0; k < doubleData.length; k++) {
                        // Floating values count as missing when they lie within 0.00001 of -99999,
                        // so -99999.000001 also prints as a space.
                        value += (Math.abs(doubleData[k] - -99999.0) < 0.00001 ? " " : doubleData[k]) + (k != doubleData.length - 1 ? numberSeparator : "");
                    }
                    break;

                // Codes 7, 8 and 10 are read as one string. Any other code reaches the default,
                // and the method returns an empty string.
                case 7:
                case 8:
                case 10:
                    value = infoRecords.getRecordStringData(0, index);
                    break;

                default:
                    break;
            }
            return value;
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        return null;

    }

    /**
     * Builds one field of type code 7, named from the Bundle resource, and one record holding an
     * empty string. If any step fails, for example a missing bundle key, the error is printed and
     * null is returned.
     */
    public static LoggingPropertiesEX creatDefaultPropertiesEX() {

        try {
            TableFields tableFields = new TableFields();
            tableFields.init(1);
            tableFields.setName(0, ResourceBundle.getBundle("cif/dataengine/io/Bundle").getString("LoggingPropertiesEX.creatDefaultPropertiesEX.tableFields.setName0"));
            tableFields.setDataType(0, (byte) 7);

            TableRecords additionalInfo = new TableRecords();
            additionalInfo.init(1, tableFields);
            additionalInfo.setRecordStringData(0, 0, "");
            return new LoggingPropertiesEX(additionalInfo);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        return null;
    }

    /**
     * Writes to record 0 only. An unknown field name returns silently, and type codes not listed
     * in the switch leave the record unchanged.
     */
    public void setValueToPropertiesEX(String fieldName, Object value) {
        try {
            TableFields tableFields = this.infoRecords.getTableFields();
            int index = tableFields.getFieldIndex(fieldName); 
            if(index<0){
                return;
            }
            byte type = tableFields.getDataType(index);
            switch(type){
                case 1:
                    // Each cast from Object unboxes its matching wrapper, so the value must be
                    // exactly a Byte, Integer, Long, Float, Double or String. An Integer for a
                    // byte field, or null for a numeric field, throws and is caught below.
                    this.infoRecords.setRecordByteData(0, index, (byte)(value));
                    break;
                case 3:
                    this.infoRecords.setRecordIntData(0, index, (int)(value));
                     break;
                case 4:
                    this.infoRecords.setRecordLongData(0, index, (long)(value));
                    break;
                case 5:
                    this.infoRecords.setRecordFloatData(0, index, (float)(value));
                     break;
                case 6:
                    this.infoRecords.setRecordDoubleData(0, index, (double)(value));
                    break;   
                case 7:
                case 8:
                case 9:
                case 10:
                    this.infoRecords.setRecordStringData(0, index, (String)(value));
                    break;   
                 default:
                    break;
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    public TableRecords getInfoRecords(){
        
        return infoRecords;
    }
    
    public void setInfoRecords(TableRecords tableRecords){
        infoRecords = tableRecords;
    }
    
}
