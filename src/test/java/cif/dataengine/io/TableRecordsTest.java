package cif.dataengine.io;

import cif.dataengine.mul.io.table.DataTableUtil;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * J12: table records on table fields, built the way DiscreteTableHelper (depth field, then
 * columns added field by field) and DataTableUtil (fixed layer layout) build them.
 */
class TableRecordsTest {

	/** Depth field 0 as DiscreteTableHelper makes it, then columns added as its addColumn does. */
	private static TableRecords discreteTable() {
		TableFields fields = new TableFields();
		fields.addFiled(0, "DEPTH", "meter", (byte) 6);
		TableRecords records = new TableRecords(fields);
		fields.addFiled(1, "POR", "%", (byte) 5);
		records.addNullField(1);
		fields.addFiled(2, "LITH", "", (byte) 7);
		records.addNullField(2);
		return records;
	}

	private static void addRow(TableRecords r, int index, double depth, float por, String lith) {
		r.addNullRecord(index);
		r.setRecordDoubleData(index, 0, depth);
		r.setRecordFloatData(index, 1, por);
		r.setRecordStringData(index, 2, lith);
	}

	@Test
	void newRowsAndColumnsHoldNullMarkersOfTheirFieldType() {
		TableRecords r = discreteTable();
		r.addNullRecord(0);
		assertEquals(-99999.0, r.getRecordDoubleData(0, 0));
		assertEquals(-99999f, r.getRecordFloatData(0, 1));
		assertEquals("", r.getRecordStringData(0, 2));

		TableFields f = r.getTableFields();
		byte[] types = {1, 2, 3, 4};
		for (byte t : types) {
			f.addFiled(3, "T" + t, "", t);
			r.addNullField(3);
		}
		// fields 3..6 are now long, int, short, byte
		assertEquals(-99999L, r.getRecordLongData(0, 3));
		assertEquals(-99999, r.getRecordIntData(0, 4));
		assertEquals((short) -32767, r.getRecordShortData(0, 5));
		assertEquals((byte) -128, r.getRecordByteData(0, 6));
		// a null marker stays a null marker when read as another type
		assertEquals(-99999.0, r.getRecordDoubleData(0, 6));
		assertEquals((byte) -128, r.getRecordByteData(0, 3));
	}

	@Test
	void insertAndDeleteRowsAndColumnsKeepTheOtherCells() {
		TableRecords r = discreteTable();
		addRow(r, 0, 100, 0.1f, "sand");
		addRow(r, 1, 102, 0.3f, "shale");
		addRow(r, 1, 101, 0.2f, "silt");
		assertEquals(3, r.getRecordsNum());
		assertEquals("silt", r.getRecordStringData(1, 2));
		assertEquals("shale", r.getRecordStringData(2, 2));

		// a column inserted between POR and LITH shifts LITH and is null in every row
		r.getTableFields().addFiled(2, "SW", "%", (byte) 6);
		r.addNullField(2);
		assertEquals("LITH", r.getTableFields().getName(3));
		for (int i = 0; i < 3; i++) {
			assertEquals(-99999.0, r.getRecordDoubleData(i, 2));
		}
		assertEquals("shale", r.getRecordStringData(2, 3));

		r.getTableFields().removeField(1);
		r.removeField(1);
		assertEquals(3, r.getTableFields().getFieldNum());
		assertEquals("sand", r.getRecordStringData(0, 2));

		r.deleteTableRecords(1);
		assertEquals(2, r.getRecordsNum());
		assertEquals(102.0, r.getRecordDoubleData(1, 0));

		r.clearAll();
		assertEquals(0, r.getRecordsNum());
		assertEquals(3, r.getTableFields().getFieldNum());
	}

	@Test
	void sortByDepthOrdersRowsAscendingAndKeepsEqualDepthsInOrder() {
		TableRecords r = discreteTable();
		addRow(r, 0, 105, 0.5f, "a");
		addRow(r, 1, 101, 0.1f, "b");
		addRow(r, 2, 103, 0.3f, "c");
		addRow(r, 3, 101, 0.2f, "d");
		r.sortByDepth();
		double[] depths = new double[4];
		String[] liths = new String[4];
		for (int i = 0; i < 4; i++) {
			depths[i] = r.getRecordDoubleData(i, 0);
			liths[i] = r.getRecordStringData(i, 2);
		}
		assertArrayEquals(new double[]{101, 101, 103, 105}, depths);
		assertArrayEquals(new String[]{"b", "d", "c", "a"}, liths);
		// whole rows move with their depth
		assertEquals(0.5f, r.getRecordFloatData(3, 1));
	}

	@Test
	void typedReadsConvertBetweenNumericTypesAndTextNeedsForcibly() {
		TableRecords r = discreteTable();
		addRow(r, 0, 100.5, 0.1f, " 12.5 ");

		assertEquals(100, r.getRecordIntData(0, 0));
		assertEquals(100.5f, r.getRecordFloatData(0, 0));
		// a float widens through its decimal text
		assertEquals(0.1, r.getRecordDoubleData(0, 1));
		assertEquals("0.1", r.getRecordStringData(0, 1));

		// a text cell has no value for the typed getters, but is parsed by the forcible one
		assertEquals(-99999f, r.getRecordFloatData(0, 2));
		assertEquals(12.5f, r.getRecordFloatDataForcibly(0, 2));
		r.setRecordStringData(0, 2, "shale");
		assertEquals(-99999f, r.getRecordFloatDataForcibly(0, 2));
		assertEquals(0.1f, r.getRecordFloatDataForcibly(0, 1));

		// text written to a numeric field is parsed; non-numeric text gives the null marker
		r.setRecordStringData(0, 1, "0.25");
		assertEquals(0.25f, r.getRecordFloatData(0, 1));
		r.setRecordStringData(0, 1, "n/a");
		assertEquals(-99999f, r.getRecordFloatData(0, 1));
		// a number written to a text field is kept as its text
		r.setRecordDoubleData(0, 2, 7.5);
		assertEquals("7.5", r.getRecordStringData(0, 2));
	}

	@Test
	void stringForciblyRoundsRealNumbersToTheGivenDecimals() {
		TableRecords r = discreteTable();
		r.getTableFields().addFiled(3, "N", "", (byte) 3);
		r.addNullField(3);
		addRow(r, 0, 2.345, 1.5f, "x");
		r.setRecordIntData(0, 3, 42);

		assertEquals("2.35", r.getRecordStringDataForcibly(0, 0, 2));
		assertEquals("2", r.getRecordStringDataForcibly(0, 0, 0));
		assertEquals("2.345", r.getRecordStringDataForcibly(0, 0, null));
		assertEquals("1.500", r.getRecordStringDataForcibly(0, 1, 3));
		assertEquals("42", r.getRecordStringDataForcibly(0, 3, 2));
		assertEquals("x", r.getRecordStringDataForcibly(0, 2, 2));
	}

	@Test
	void objectReadsAreBoxedByFieldTypeAndObjectWritesConvert() {
		TableRecords r = discreteTable();
		r.getTableFields().addFiled(3, "N", "", (byte) 2);
		r.addNullField(3);
		addRow(r, 0, 100, 0.2f, "sand");
		r.setRecordObjectData(0, 3, 7);

		assertEquals(Double.valueOf(100), r.getRecordObjectData(0, 0));
		assertEquals(Float.valueOf(0.2f), r.getRecordObjectData(0, 1));
		assertEquals("sand", r.getRecordObjectData(0, 2));
		assertEquals(Short.valueOf((short) 7), r.getRecordObjectData(0, 3));

		// a row copied out and back as objects, as DiscreteTableHelper.modifyDepth does
		Object[] row = {r.getRecordObjectData(0, 1), r.getRecordObjectData(0, 2), r.getRecordObjectData(0, 3)};
		r.addNullRecord(1);
		for (int i = 0; i < row.length; i++) {
			r.setRecordObjectData(1, i + 1, row[i]);
		}
		assertEquals(0.2f, r.getRecordFloatData(1, 1));
		assertEquals("sand", r.getRecordStringData(1, 2));
		assertEquals((short) 7, r.getRecordShortData(1, 3));

		r.setRecordObjectData(1, 1, null);
		r.setRecordObjectData(1, 2, null);
		r.setRecordObjectData(1, 3, "12");
		assertEquals(-99999f, r.getRecordFloatData(1, 1));
		assertEquals("", r.getRecordStringData(1, 2));
		assertEquals((short) 12, r.getRecordShortData(1, 3));
	}

	@Test
	void arrayCellsForMultiValueFieldsAndWholeArrayWrites() {
		TableFields f = new TableFields(3);
		f.setName(0, "DEPTH");
		f.setDataType(0, (byte) 6);
		f.setName(1, "SPEC");
		f.setDataType(1, (byte) 5);
		f.setDataNum(1, 3);
		f.setName(2, "TYPES");
		f.setDataType(2, (byte) 1);
		TableRecords r = new TableRecords(1, f);

		assertArrayEquals(new float[]{-99999f, -99999f, -99999f}, r.getRecordFloatArrayData(0, 1));
		// a scalar write goes to the first value of the array cell
		r.setRecordFloatData(0, 1, 4.5f);
		assertArrayEquals(new float[]{4.5f, -99999f, -99999f}, r.getRecordFloatArrayData(0, 1));
		assertEquals(4.5f, r.getRecordFloatData(0, 1));
		assertArrayEquals(new double[]{4.5, -99999, -99999}, r.getRecordDoubleArrayData(0, 1));
		assertArrayEquals(new float[]{4.5f, -99999f, -99999f}, (float[]) r.getRecordObjectData(0, 1));
		r.setRecordObjectData(0, 1, new double[]{1, 2, 3});
		assertEquals("1.0,2.0,3.0", r.getRecordStringData(0, 1));

		// a whole byte array stored in a one-value field, as DepthRecord writes curve data types
		r.setRecordByteData(0, 2, new byte[]{5, 6, 7});
		assertArrayEquals(new byte[]{5, 6, 7}, r.getRecordByteArrayData(0, 2));
		assertArrayEquals(new int[]{5, 6, 7}, r.getRecordIntArrayData(0, 2));
		assertEquals((byte) 5, r.getRecordByteData(0, 2));
		// a one-value cell reads as a one-element array, as LoggingPropertiesEX reads it
		r.setRecordDoubleData(0, 0, 10.5);
		assertArrayEquals(new double[]{10.5}, r.getRecordDoubleArrayData(0, 0));
		assertArrayEquals(new long[]{10}, r.getRecordLongArrayData(0, 0));
		assertArrayEquals(new short[]{10}, r.getRecordShortArrayData(0, 0));
	}

	@Test
	void layerTableRowsAppendWithTextDepthAndColourCells() {
		TableFields f = DataTableUtil.getLayerTableFields();
		TableRecords stored = new TableRecords(1, f);
		stored.setRecordStringData(0, 0, "Z1");
		stored.setRecordDoubleData(0, 1, 1000);
		stored.setRecordDoubleData(0, 2, 1010);
		stored.setRecordStringData(0, 3, null);
		stored.setRecordStringData(0, 4, "255,0,0");

		TableRecords writing = new TableRecords(2, stored.getTableFields());
		writing.setRecordStringData(0, 0, "Z2");
		writing.setRecordDoubleData(0, 1, 1010);
		writing.setRecordStringData(1, 0, "Z3");
		stored.appendTableRecords(writing);

		assertEquals(3, stored.getRecordsNum());
		assertEquals(1, f.getFieldIndex("start_depth"));
		assertEquals("", stored.getRecordStringData(0, 3));
		assertEquals("255,0,0", stored.getRecordStringData(0, 4));
		assertEquals("Z2", stored.getRecordStringData(1, 0));
		assertEquals(1010.0, stored.getRecordDoubleData(1, 1));
		assertEquals("Z3", stored.getRecordStringData(2, 0));
		assertEquals(-99999.0, stored.getRecordDoubleData(2, 2));
		assertEquals("", stored.getRecordStringData(2, 4));
		// appended rows are copies
		writing.setRecordStringData(0, 0, "changed");
		assertEquals("Z2", stored.getRecordStringData(1, 0));
	}
}
