package cif.dataengine.io;

import java.util.ArrayList;

/**
 * 表字段列表：每个字段有名称、单位、数据类型、每格数值个数（dataNum）和枚举串。
 * <p>数据类型代码：1 byte，2 short，3 int，4 long，5 float，6 double，7/8/9/10 字符串，
 * 11 double 深度，13 颜色（文本），14 试油结论（文本）。dataNum 为每格的数值个数，
 * 大于1时为数组格，-1 表示变长文本。</p>
 * <p>TableRecords 持有本对象而不复制，所以修改字段后须同时调整记录
 * （如 {@link TableRecords#addNullField(int)}）。</p>
 */
public class TableFields {

	private final ArrayList<Field> fields = new ArrayList<Field>();

	public TableFields() {
	}

	/**
	 * Builds fieldNum default fields, see {@link #init(int)}.
	 */
	public TableFields(int fieldNum) {
		init(fieldNum);
	}

	/**
	 * Replaces all fields by fieldNum default ones: empty name and unit, type 0 (undefined) and
	 * one value per cell.
	 */
	public void init(int fieldNum) {
		fields.clear();
		for (int i = 0; i < fieldNum; i++) {
			fields.add(new Field("", "", (byte) 0));
		}
	}

	public int getFieldNum() {
		return fields.size();
	}

	/**
	 * Inserts a field at index (0..getFieldNum()), with one value per cell; later fields move up
	 * by one.
	 */
	public void addFiled(int index, String name, String unit, byte dataType) {
		fields.add(index, new Field(name, unit, dataType));
	}

	public void removeField(int index) {
		fields.remove(index);
	}

	public void clearAll() {
		fields.clear();
	}

	/**
	 * Index of the first field with that name, ignoring case, or -1 for none (or a null name).
	 */
	public int getFieldIndex(String name) {
		if (name == null) {
			return -1;
		}
		for (int i = 0; i < fields.size(); i++) {
			if (name.equalsIgnoreCase(fields.get(i).name)) {
				return i;
			}
		}
		return -1;
	}

	public String getName(int index) {
		return fields.get(index).name;
	}

	public void setName(int index, String name) {
		fields.get(index).name = name;
	}

	public String getUnit(int index) {
		return fields.get(index).unit;
	}

	public void setUnit(int index, String unit) {
		fields.get(index).unit = unit;
	}

	public byte getDataType(int index) {
		return fields.get(index).dataType;
	}

	public void setDataType(int index, byte dataType) {
		fields.get(index).dataType = dataType;
	}

	public int getDataNum(int index) {
		return fields.get(index).dataNum;
	}

	public void setDataNum(int index, int dataNum) {
		fields.get(index).dataNum = dataNum;
	}

	public String getEnumString(int index) {
		return fields.get(index).enumString;
	}

	public void setEnumString(int index, String enumString) {
		fields.get(index).enumString = enumString;
	}

	private static class Field {

		String name;
		String unit;
		byte dataType;
		int dataNum = 1;
		String enumString = "";

		Field(String name, String unit, byte dataType) {
			this.name = name;
			this.unit = unit;
			this.dataType = dataType;
		}
	}
}
