/*
 * Checks a helper over a table whose first field is DEPTH, followed by typed data columns, with
 * rows kept sorted by depth. The fixture builds a float column POR and a text column LITH from
 * rows added out of order. The tests cover depth search, row moves and removals, column insertion
 * and editing, typed and forced reads, whole-column copies, depth unit changes, sorting of given
 * records, and writing into a memory-format category. Column indexes passed to the helper count
 * only data columns, while the raw records keep depth at field 0.
 */
package cif.dataengine.io;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** J13: discrete tables (depth column plus data columns) built, edited and searched by depth. */
class DiscreteTableHelperTest {

	/** Columns POR (float), LITH (text); rows added out of order at 3, 1, 2, 2. */
	static DiscreteTableHelper table() {
		DiscreteTableHelper h = new DiscreteTableHelper("meter");
		h.addColumn("POR", "%", (byte) 5);
		h.addColumn("LITH", "", (byte) 7);
		// Row i gets POR 0.1 times (i + 1) and LITH r plus i, so the sorted rows at 1, 2, 2, 3
		// hold r1, r2, r3, r0.
		double[] depths = {3, 1, 2, 2};
		for (int i = 0; i < depths.length; i++) {
			int row = h.addRow(depths[i]);
			h.setFloatAt(row, 0, 0.1f * (i + 1));
			h.setStringAt(row, 1, "r" + i);
		}
		return h;
	}

	@Test
	void buildEditAndSearchByDepth() {
		DiscreteTableHelper h = table();
		assertArrayEquals(new double[]{1, 2, 2, 3}, h.getDepths());
		assertEquals(1, h.getStartDepth());
		assertEquals(3, h.getEndDepth());
		// equal depths keep their order of insertion: r2 then r3
		assertEquals("r2", h.getStringAt(1, 1));
		assertEquals("r3", h.getStringAt(2, 1));

		assertEquals(0, h.getRowByDepth(1));
		assertArrayEquals(new int[]{1, 2}, h.getRowsByDepth(2));
		assertEquals(3, h.getRowByDepth(3));
		// Range bounds are inclusive, so 1.5 to 3 takes the row at exactly 3. A lower bound below
		// the first depth, as in -5, starts at row 0, and results are the first and last index.
		assertArrayEquals(new int[]{1, 3}, h.getRowsByDepthRange(1.5, 3));
		assertArrayEquals(new int[]{0, 2}, h.getRowsByDepthRange(-5, 2.5));
		assertNull(h.getRowsByDepthRange(2.2, 2.8));
		assertNull(h.getRowsByDepthRange(4, 5));
		assertThrows(IllegalArgumentException.class, () -> h.getRowsByDepthRange(3, 1));

		// Moving r1 from depth 1 to 2.5 places it after both rows at depth 2.
		h.modifyDepth(0, 2.5);
		assertArrayEquals(new double[]{2, 2, 2.5, 3}, h.getDepths());
		assertEquals("r1", h.getStringAt(2, 1));

		// Removing 1.9 to 2.1 drops both rows at 2, and a range with no rows inside removes
		// nothing.
		h.removeRowsByDepthRange(1.9, 2.1);
		assertArrayEquals(new double[]{2.5, 3}, h.getDepths());
		h.removeRowsByDepthRange(2.6, 2.9);
		assertEquals(2, h.getRowCount());
		// removeRows takes inclusive first and last indexes, so (0, 0) removes one row.
		h.removeRows(0, 0);
		assertArrayEquals(new double[]{3}, h.getDepths());
		h.clearRows();
		// After clearRows the table is empty and reports -99999 for both ends.
		assertEquals(-99999.0, h.getStartDepth());
		assertEquals(-99999.0, h.getEndDepth());
	}

	@Test
	void depthWithNoEqualRowGivesNoRow() {
		DiscreteTableHelper h = table();
		assertEquals(-1, h.getRowByDepth(2.5));
		assertNull(h.getRowsByDepth(2.5));
		assertNull(h.getRowsByDepth(7));
		assertNull(h.getRowsByDepth(0));
		// An empty table gives -1 for any depth.
		assertEquals(-1, new DiscreteTableHelper("meter").getRowByDepth(1));
	}

	@Test
	void addModifyAndRemoveColumnsKeepDepthFirst() {
		DiscreteTableHelper h = table();
		// Inserting at 0 shifts POR to index 1 and LITH to 2. Existing rows read -99999 in the new
		// column through getIntAt.
		h.addColumn(0, "NO", "", (byte) 3);
		assertEquals(3, h.getColumnCount());
		// Name lookup ignores case, and DEPTH is not a data column, so asking for it gives -1.
		assertEquals(0, h.getColumnIndex("no"));
		assertEquals(1, h.getColumnIndex("POR"));
		assertEquals(-1, h.getColumnIndex("DEPTH"));
		assertEquals(-1, h.getColumnIndex("NONE"));
		assertEquals(-99999, h.getIntAt(0, 0));
		assertEquals("r1", h.getStringAt(0, 2));

		h.modifyColumn(1, "PHI", "v/v", (byte) 6);
		assertEquals("PHI", h.getColumnName(1));
		assertEquals("v/v", h.getColumnUnit(1));
		assertEquals(6, h.getColumnType(1));
		// The three-argument modifyColumn keeps the column's type, here 7.
		h.modifyColumn(2, "ROCK", "-");
		assertEquals(7, h.getColumnType(2));
		assertEquals("ROCK", h.getColumnName(2));
		// Column or row indexes out of range throw IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> h.getColumnName(3));
		assertThrows(IllegalArgumentException.class, () -> h.getColumnUnit(-1));
		assertThrows(IllegalArgumentException.class, () -> h.getDepthByRow(4));

		h.removeColumn(0);
		assertEquals("PHI", h.getColumnName(0));
		assertEquals("r1", h.getStringAt(0, 1));
		// Removing all data columns keeps the rows and their depths. clearAll then drops the rows
		// but keeps the DEPTH field and the depth unit.
		h.removeAllDataColumn();
		assertEquals(0, h.getColumnCount());
		assertEquals(4, h.getRowCount());
		assertEquals(2.0, h.getDepthByRow(1));
		h.clearAll();
		assertEquals(0, h.getRowCount());
		assertEquals("DEPTH", h.getTableRecords().getTableFields().getName(0));
		assertEquals("meter", h.getDepthUnit());
	}

	@Test
	void typedForcedAndRowReads() {
		DiscreteTableHelper h = table();
		h.addColumn("N", "", (byte) 3);
		// Row 0 holds r1 with POR 0.2, and column 2 is the added column N.
		h.setIntAt(0, 2, 7);
		h.setStringAt(1, 1, "2.345");
		assertEquals(0.2f, h.getFloatAt(0, 0));
		assertEquals(0.2, h.getDoubleAt(0, 0), 1e-9);
		assertEquals(7L, h.getLongAt(0, 2));
		assertEquals((short) 7, h.getShortAt(0, 2));
		assertEquals((byte) 7, h.getByteAt(0, 2));
		assertEquals(Integer.valueOf(7), h.getObjectAt(0, 2));
		// a text cell reads as a number only when forced
		assertEquals(-99999f, h.getFloatAt(1, 1));
		assertEquals(2.345f, h.getFloatForciblyAt(1, 1));
		assertEquals("0.2", h.getStringForciblyAt(0, 0, 1));
		assertEquals("7", h.getStringForciblyAt(0, 2, 2));

		assertArrayEquals(new Object[]{0.2f, "r1", 7}, h.getRowValues(0));
		// Only two values are given for three columns; the first two are set and the third reads
		// -99999.
		h.setRowValues(3, new Object[]{0.9f, "x"});
		assertArrayEquals(new Object[]{0.9f, "x", -99999}, h.getRowValues(3));
	}

	@Test
	void wholeColumnsAreReadAndWrittenUpToTheShorterLength() {
		DiscreteTableHelper h = table();
		h.addColumn("N", "", (byte) 3);
		// Five values written into four rows store the first four. Collecting into six slots
		// copies four, returns 4 and leaves the last two 0, and a shorter array takes only its
		// length.
		h.setColumnIntValues(2, new int[]{5, 6, 7, 8, 9});
		int[] ints = new int[6];
		assertEquals(4, h.collectColumnIntValues(2, ints));
		assertArrayEquals(new int[]{5, 6, 7, 8, 0, 0}, ints);
		long[] longs = new long[2];
		assertEquals(2, h.collectColumnLongValues(2, longs));
		assertArrayEquals(new long[]{5, 6}, longs);
		short[] shorts = new short[1];
		h.collectColumnShortValues(2, shorts);
		assertEquals(5, shorts[0]);

		// Writing fewer values than rows changes only the leading rows, so rows 2 and 3 keep POR
		// 0.4 and 0.1.
		h.setColumnFloatValues(0, new float[]{1.5f, 2.5f});
		float[] floats = new float[4];
		h.collectColumnFloatValues(0, floats);
		assertArrayEquals(new float[]{1.5f, 2.5f, 0.4f, 0.1f}, floats);
		h.setColumnDoubleValues(0, new double[]{4});
		double[] doubles = new double[1];
		h.collectColumnDoubleValues(0, doubles);
		assertEquals(4.0, doubles[0]);
		h.setColumnByteValues(2, new byte[]{1});
		byte[] bytes = new byte[2];
		h.collectColumnByteValues(2, bytes);
		// The byte write touches only row 0, so row 1 keeps the 6 written earlier through
		// setColumnIntValues.
		assertArrayEquals(new byte[]{1, 6}, bytes);
		h.setColumnShortValues(2, new short[]{3});
		assertEquals(3, h.getIntAt(0, 2));

		h.setColumnStringValues(1, new String[]{"a", "1.25"});
		String[] texts = new String[2];
		h.collectColumnStringValues(1, texts);
		assertArrayEquals(new String[]{"a", "1.25"}, texts);
		float[] forced = new float[2];
		h.collectColumnFloatValuesForcibly(1, forced);
		// Forced float collection gives -99999 for text that is not a number and parses 1.25.
		assertArrayEquals(new float[]{-99999f, 1.25f}, forced);
		// Object values are stored in the column's type, so the text 12 reads back as the number
		// 12.
		h.setColumnObjectValues(2, new Object[]{11, "12"});
		Object[] objs = new Object[2];
		assertEquals(2, h.collectColumnObjectValues(2, objs));
		assertArrayEquals(new Object[]{11, 12}, objs);
	}

	@Test
	void meterFeetConversionRescalesDepthsOtherUnitsOnlyRelabel() {
		DiscreteTableHelper h = table();
		h.setDepthUnit("feet");
		assertEquals("feet", h.getDepthUnit());
		// Feet multiplies depths by 3.2808399, and depth searches then take depths in feet.
		// Returning to meter divides back, and m only relabels.
		assertEquals(3 * 3.2808399, h.getEndDepth(), 1e-9);
		assertArrayEquals(new int[]{1, 2}, h.getRowsByDepth(2 * 3.2808399));
		h.setDepthUnit("meter");
		assertEquals(3, h.getEndDepth(), 1e-9);
		h.setDepthUnit("m");
		assertEquals("m", h.getDepthUnit());
		assertEquals(3, h.getEndDepth(), 1e-9);
		h.clearAll();
		assertEquals("m", h.getDepthUnit());
	}

	@Test
	void recordsGivenToTheHelperAreSortedInPlace() {
		TableRecords records = table().getTableRecords();
		// Field 0 of the raw records is DEPTH, and setting row 0 to 9 leaves them out of order.
		// The constructor sorts that same records object in place and reads its depth unit as
		// meter.
		records.setRecordDoubleData(0, 0, 9);
		DiscreteTableHelper h = new DiscreteTableHelper(records);
		assertSame(records, h.getTableRecords());
		assertArrayEquals(new double[]{2, 2, 3, 9}, h.getDepths());
		assertEquals("r1", records.getRecordStringData(3, 2));
		assertEquals("meter", h.getDepthUnit());
	}

	@Test
	void createAndFlushIntoACategoryThenReadBackSorted(@TempDir Path dir) {
		LogCategory c = LogCategoryTest.category(dir);
		DiscreteTableHelper h = table();
		LogTable t = h.createDiscreteTable(c, "core", "coreTpl");
		assertSame(t, c.getLogDiscreteTable("core"));
		assertEquals("core", h.getTableName());
		assertEquals("coreTpl", h.getTableType());
		assertEquals("core", h.getDataPath().getLoggingName());
		// A direct change to the helper's records is not seen by the stored table before
		// flushData, which still starts at 1.
		h.getTableRecords().setRecordDoubleData(0, 0, 9);
		assertEquals(1.0, new DiscreteTableHelper(t).getStartDepth());
		h.flushData();

		DiscreteTableHelper read = new DiscreteTableHelper(c.getLogDiscreteTable("core"));
		assertArrayEquals(new double[]{2, 2, 3, 9}, read.getDepths());
		assertEquals("r1", read.getStringAt(3, 1));
		assertEquals("POR", read.getColumnName(0));
		assertEquals("meter", read.getDepthUnit());

		DiscreteTableHelper other = new DiscreteTableHelper("m");
		other.addRow(5);
		// Creating a table under an existing name replaces the earlier one, leaving a single table
		// that holds only depth 5.
		other.createDiscreteTable(c, "core", "coreTpl");
		assertEquals(1, c.getLogDiscreteTableCount());
		assertArrayEquals(new double[]{5}, new DiscreteTableHelper(c.getLogDiscreteTable("core")).getDepths());
	}
}
