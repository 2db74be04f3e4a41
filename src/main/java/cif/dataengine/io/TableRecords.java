package cif.dataengine.io;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 表记录：按 {@link TableFields} 排列的若干行数据。
 * <p>每格按字段类型保存：数值字段（1-6、11）存为相应的包装数值，dataNum大于1（或整格写入数组）时存为
 * 相应的基本类型数组；文本字段（7-10、13、14）存为字符串；其他类型原样保存。
 * 空值标记：byte -128，short -32767，int/long/float/double -99999，文本为空串。</p>
 * <p>类型化读取会在数值类型之间转换（空值标记转为目标类型的空值标记，数组格取第一个值）；
 * 文本格只有 "Forcibly" 方法会解析为数值。字段对象被持有而不复制。</p>
 */
public class TableRecords {

	private static final byte BYTE = 1, SHORT = 2, INT = 3, LONG = 4, FLOAT = 5, DOUBLE = 6;

	private TableFields tableFields;
	private final List<List<Object>> records = new ArrayList<List<Object>>();

	/**
	 * An empty table with no fields; readers fill it through {@link #init(int, TableFields)}.
	 */
	public TableRecords() {
		this(0, new TableFields());
	}

	public TableRecords(TableFields tableFields) {
		this(0, tableFields);
	}

	public TableRecords(int recordsNum, TableFields tableFields) {
		init(recordsNum, tableFields);
	}

	/**
	 * Drops all rows, takes tableFields (held, not copied) and adds recordsNum rows of null
	 * markers.
	 */
	public void init(int recordsNum, TableFields tableFields) {
		this.tableFields = tableFields == null ? new TableFields() : tableFields;
		records.clear();
		for (int i = 0; i < recordsNum; i++) {
			records.add(nullRecord());
		}
	}

	public TableFields getTableFields() {
		return tableFields;
	}

	public int getRecordsNum() {
		return records.size();
	}

	/**
	 * Removes all rows; the fields stay.
	 */
	public void clearAll() {
		records.clear();
	}

	/**
	 * Inserts a row of null markers at index (getRecordsNum() appends).
	 */
	public void addNullRecord(int index) {
		records.add(index, nullRecord());
	}

	public void deleteTableRecords(int index) {
		records.remove(index);
	}

	/**
	 * Appends copies of the other table's rows. Cells are matched by column index and converted
	 * to this table's field types.
	 */
	public void appendTableRecords(TableRecords other) {
		int n = Math.min(tableFields.getFieldNum(), other.tableFields.getFieldNum());
		for (int i = 0; i < other.getRecordsNum(); i++) {
			records.add(nullRecord());
			int row = records.size() - 1;
			for (int j = 0; j < n; j++) {
				put(row, j, other.cell(i, j));
			}
		}
	}

	/**
	 * Inserts a null cell at column index in every row. Call it after the field was inserted into
	 * the fields, so the cell gets that field's null marker.
	 */
	public void addNullField(int index) {
		for (List<Object> record : records) {
			record.add(Math.min(index, record.size()), nullCell(index));
		}
	}

	/**
	 * Removes column index from every row (the fields are changed separately).
	 */
	public void removeField(int index) {
		for (List<Object> record : records) {
			if (index < record.size()) {
				record.remove(index);
			}
		}
	}

	/**
	 * Sorts the rows ascending by field 0 read as double. The sort is stable, so rows of equal
	 * depth keep their order.
	 */
	public void sortByDepth() {
		if (tableFields.getFieldNum() == 0) {
			return;
		}
		Collections.sort(records, new Comparator<List<Object>>() {
			@Override
			public int compare(List<Object> a, List<Object> b) {
				return Double.compare(depth(a), depth(b));
			}
		});
	}

	private static double depth(List<Object> record) {
		return convert(record.isEmpty() ? null : number(record.get(0)), DOUBLE).doubleValue();
	}

	// ---- typed scalar reads: numeric cells are converted, text cells give the null marker ----

	public byte getRecordByteData(int row, int col) {
		return convert(number(cell(row, col)), BYTE).byteValue();
	}

	public short getRecordShortData(int row, int col) {
		return convert(number(cell(row, col)), SHORT).shortValue();
	}

	public int getRecordIntData(int row, int col) {
		return convert(number(cell(row, col)), INT).intValue();
	}

	public long getRecordLongData(int row, int col) {
		return convert(number(cell(row, col)), LONG).longValue();
	}

	public float getRecordFloatData(int row, int col) {
		return convert(number(cell(row, col)), FLOAT).floatValue();
	}

	public double getRecordDoubleData(int row, int col) {
		return convert(number(cell(row, col)), DOUBLE).doubleValue();
	}

	/**
	 * The cell as text: text as stored, numbers as Java prints them, array cells joined with ",".
	 */
	public String getRecordStringData(int row, int col) {
		return text(cell(row, col), null);
	}

	/**
	 * Like {@link #getRecordFloatData(int, int)}, but a text cell is parsed too; empty or
	 * non-numeric text gives -99999.
	 */
	public float getRecordFloatDataForcibly(int row, int col) {
		Object c = cell(row, col);
		Number n = c instanceof String ? parse((String) c) : number(c);
		return convert(n, FLOAT).floatValue();
	}

	/**
	 * The cell as text, with float and double values rounded (half up) to decimalNumber decimals;
	 * null decimalNumber leaves them as they are. Integer and text cells are not changed. For
	 * example 2.345 with 2 gives "2.35", with 0 gives "2".
	 */
	public String getRecordStringDataForcibly(int row, int col, Integer decimalNumber) {
		return text(cell(row, col), decimalNumber);
	}

	/**
	 * The cell boxed by field type: Byte, Short, Integer, Long, Float, Double (6 and 11), String
	 * for text types; a primitive array copy when the field has dataNum &gt; 1 or the cell holds an
	 * array; other types as stored.
	 */
	public Object getRecordObjectData(int row, int col) {
		Object c = cell(row, col);
		byte t = type(col);
		if (isNumeric(t)) {
			return isArray(c) || dataNum(col) > 1 ? toArray(c, t) : convert(number(c), t);
		}
		return isText(t) ? text(c, null) : c;
	}

	// ---- array reads: a scalar cell gives one value, text is split at "," and parsed ----

	public byte[] getRecordByteArrayData(int row, int col) {
		return (byte[]) toArray(cell(row, col), BYTE);
	}

	public short[] getRecordShortArrayData(int row, int col) {
		return (short[]) toArray(cell(row, col), SHORT);
	}

	public int[] getRecordIntArrayData(int row, int col) {
		return (int[]) toArray(cell(row, col), INT);
	}

	public long[] getRecordLongArrayData(int row, int col) {
		return (long[]) toArray(cell(row, col), LONG);
	}

	public float[] getRecordFloatArrayData(int row, int col) {
		return (float[]) toArray(cell(row, col), FLOAT);
	}

	public double[] getRecordDoubleArrayData(int row, int col) {
		return (double[]) toArray(cell(row, col), DOUBLE);
	}

	// ---- writes: the value is converted to the field type (see put) ----

	public void setRecordByteData(int row, int col, byte value) {
		put(row, col, value);
	}

	/**
	 * Stores the whole array as the cell (converted to the field type), whatever the dataNum.
	 */
	public void setRecordByteData(int row, int col, byte[] values) {
		put(row, col, values);
	}

	public void setRecordShortData(int row, int col, short value) {
		put(row, col, value);
	}

	public void setRecordIntData(int row, int col, int value) {
		put(row, col, value);
	}

	public void setRecordLongData(int row, int col, long value) {
		put(row, col, value);
	}

	public void setRecordFloatData(int row, int col, float value) {
		put(row, col, value);
	}

	public void setRecordDoubleData(int row, int col, double value) {
		put(row, col, value);
	}

	/**
	 * A numeric field parses the text (empty or non-numeric gives the null marker); null text is
	 * stored as "" in a text field.
	 */
	public void setRecordStringData(int row, int col, String value) {
		put(row, col, value);
	}

	/**
	 * Accepts a Number, a String, an array, or null (the null marker), converted as by the typed
	 * setters.
	 */
	public void setRecordObjectData(int row, int col, Object value) {
		put(row, col, value);
	}

	// ---- cells ----

	private Object cell(int row, int col) {
		List<Object> record = records.get(row);
		return col < record.size() ? record.get(col) : nullCell(col);
	}

	/**
	 * Stores value converted to the field type. A scalar in a field with dataNum &gt; 1 goes to the
	 * first value of the array cell; an array replaces the whole cell.
	 */
	private void put(int row, int col, Object value) {
		List<Object> record = records.get(row);
		while (record.size() <= col) {
			record.add(nullCell(record.size()));
		}
		byte t = type(col);
		Object stored = value;
		if (isNumeric(t)) {
			if (isArray(value)) {
				stored = toArray(value, t);
			} else {
				Number n = value instanceof String ? parse((String) value) : number(value);
				stored = convert(n, t);
				if (dataNum(col) > 1) {
					Object current = record.get(col);
					Object array = isArray(current) && Array.getLength(current) > 0
							? toArray(current, t) : nullCell(col);
					Array.set(array, 0, stored);
					stored = array;
				}
			}
		} else if (isText(t)) {
			stored = text(value, null);
		}
		record.set(col, stored);
	}

	private List<Object> nullRecord() {
		List<Object> record = new ArrayList<Object>();
		for (int j = 0; j < tableFields.getFieldNum(); j++) {
			record.add(nullCell(j));
		}
		return record;
	}

	private Object nullCell(int col) {
		byte t = type(col);
		if (isNumeric(t)) {
			Number marker = convert(null, t);
			if (dataNum(col) > 1) {
				Object array = Array.newInstance(primitive(t), dataNum(col));
				for (int i = 0; i < dataNum(col); i++) {
					Array.set(array, i, marker);
				}
				return array;
			}
			return marker;
		}
		return isText(t) ? "" : null;
	}

	private byte type(int col) {
		return col < tableFields.getFieldNum() ? tableFields.getDataType(col) : 0;
	}

	private int dataNum(int col) {
		return col < tableFields.getFieldNum() ? tableFields.getDataNum(col) : 1;
	}

	// ---- conversions ----

	private static boolean isNumeric(byte t) {
		return (t >= BYTE && t <= DOUBLE) || t == 11;
	}

	private static boolean isText(byte t) {
		return (t >= 7 && t <= 10) || t == 13 || t == 14;
	}

	private static boolean isArray(Object o) {
		return o != null && o.getClass().isArray();
	}

	private static Class<?> primitive(byte t) {
		switch (t) {
			case BYTE: return byte.class;
			case SHORT: return short.class;
			case INT: return int.class;
			case LONG: return long.class;
			case FLOAT: return float.class;
			default: return double.class;
		}
	}

	/**
	 * The numeric value of a non-text cell: the number itself or the first value of an array;
	 * null for text, empty arrays and anything else.
	 */
	private static Number number(Object cell) {
		if (isArray(cell)) {
			return Array.getLength(cell) > 0 ? number(Array.get(cell, 0)) : null;
		}
		return cell instanceof Number ? (Number) cell : null;
	}

	/**
	 * Integer text gives a Long, other numeric text a Double; empty or non-numeric text null.
	 */
	private static Number parse(String s) {
		s = s == null ? "" : s.trim();
		if (s.isEmpty()) {
			return null;
		}
		try {
			return Long.valueOf(s);
		} catch (NumberFormatException e) {
			try {
				return Double.valueOf(s);
			} catch (NumberFormatException e2) {
				return null;
			}
		}
	}

	private static boolean isNullMarker(Number n) {
		if (n instanceof Byte) {
			return n.byteValue() == -128;
		}
		if (n instanceof Short) {
			return n.shortValue() == -32767;
		}
		if (n instanceof Integer || n instanceof Long) {
			return n.longValue() == -99999L;
		}
		return Math.abs(n.doubleValue() + 99999.0) < 0.00001;
	}

	/**
	 * Boxes n as type t (6 for 11). null or a null marker gives t's null marker. A float widens
	 * through its decimal text, so 0.1f gives 0.1, not 0.10000000149.
	 */
	private static Number convert(Number n, byte t) {
		boolean isNull = n == null || isNullMarker(n);
		switch (t) {
			case BYTE:
				return isNull ? (byte) -128 : n.byteValue();
			case SHORT:
				return isNull ? (short) -32767 : n.shortValue();
			case INT:
				return isNull ? -99999 : n.intValue();
			case LONG:
				return isNull ? -99999L : n.longValue();
			case FLOAT:
				return isNull ? -99999f : n.floatValue();
			default:
				if (isNull) {
					return -99999.0;
				}
				return n instanceof Float ? Double.valueOf(n.toString()) : n.doubleValue();
		}
	}

	/**
	 * A new primitive array of type t from an array cell (values converted), a number (one
	 * value), text (split at ",", each part parsed) or null (empty).
	 */
	private static Object toArray(Object cell, byte t) {
		Object[] values;
		if (isArray(cell)) {
			values = new Object[Array.getLength(cell)];
			for (int i = 0; i < values.length; i++) {
				values[i] = Array.get(cell, i);
			}
		} else if (cell instanceof String) {
			values = ((String) cell).trim().isEmpty() ? new Object[0] : ((String) cell).split(",");
		} else {
			values = cell == null ? new Object[0] : new Object[]{cell};
		}
		Object array = Array.newInstance(primitive(t), values.length);
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			Array.set(array, i, convert(v instanceof String ? parse((String) v) : number(v), t));
		}
		return array;
	}

	private static String text(Object value, Integer decimalNumber) {
		if (value == null) {
			return "";
		}
		if (value instanceof Number) {
			return format((Number) value, decimalNumber);
		}
		if (isArray(value)) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < Array.getLength(value); i++) {
				sb.append(i > 0 ? "," : "").append(text(Array.get(value, i), decimalNumber));
			}
			return sb.toString();
		}
		return value.toString();
	}

	private static String format(Number n, Integer decimalNumber) {
		boolean real = n instanceof Float || n instanceof Double;
		if (decimalNumber == null || !real || Double.isNaN(n.doubleValue()) || Double.isInfinite(n.doubleValue())) {
			return n.toString();
		}
		return new BigDecimal(n.toString()).setScale(decimalNumber, RoundingMode.HALF_UP).toPlainString();
	}
}
