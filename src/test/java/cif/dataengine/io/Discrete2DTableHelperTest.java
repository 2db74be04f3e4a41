/*
 * Checks a helper that keeps a depth column plus a chosen number of float data columns, with rows
 * held sorted by depth. The shared fixture adds rows out of depth order. The tests then look rows
 * up by exact depth and by depth range, move and remove rows, count non-null values per row, and
 * switch depth units. They also write the table into a memory-format category and read it back.
 */
package cif.dataengine.io;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** J13: 2D discrete tables (depth, then float columns d0..dn) built, edited and searched by depth. */
class Discrete2DTableHelperTest {

	/** Three data columns; rows added out of order at 3, 1, 2, 2, each row i filled with i. */
	static Discrete2DTableHelper table() {
		Discrete2DTableHelper h = new Discrete2DTableHelper();
		h.createTableFields("meter", "ohm", 3);
		// Row i goes in at depths[i], and all of its columns are filled with i. After sorting to
		// 1, 2, 2, 3 the rows hold 1, 2, 3, 0. The index returned by addRow is used because a
		// row's place depends on the sort.
		double[] depths = {3, 1, 2, 2};
		for (int i = 0; i < depths.length; i++) {
			int row = h.addRow(depths[i]);
			for (int j = 0; j < 3; j++) {
				h.setValueAt(row, j, i);
			}
		}
		return h;
	}

	@Test
	void buildEditAndSearchByDepth() {
		Discrete2DTableHelper h = table();
		// Four rows with three filled columns each give 3 here.
		assertEquals(3, h.getAllRowDataCount());
		assertEquals("ohm", h.getDataUnit());
		assertArrayEquals(new double[]{1, 2, 2, 3}, h.getDepths());
		assertEquals(2f, h.getValueAt(1, 0));
		assertEquals(3f, h.getValueAt(2, 2));

		assertEquals(0, h.getRowByDepth(1));
		assertArrayEquals(new int[]{1, 2}, h.getRowsByDepth(2));
		// The range 1.5 to 3.5 covers rows 1 through 3 and comes back as first and last index. A
		// range lying between two depths gives null, and a reversed range throws.
		assertArrayEquals(new int[]{1, 3}, h.getRowsByDepthRange(1.5, 3.5));
		assertNull(h.getRowsByDepthRange(1.2, 1.8));
		assertThrows(IllegalArgumentException.class, () -> h.getRowsByDepthRange(2, 1));
		assertThrows(IllegalArgumentException.class, () -> h.getDepthByRow(-1));

		// The row at depth 3 holds values 0; moved to 0.5 it sorts to the front, as the 0 read at
		// row 0 shows.
		h.modifyDepth(3, 0.5);
		assertArrayEquals(new double[]{0.5, 1, 2, 2}, h.getDepths());
		assertEquals(0f, h.getValueAt(0, 1));
		// The range 2 to 2 removes both rows at depth 2, so both bounds are inclusive.
		h.removeRowsByDepthRange(2, 2);
		assertArrayEquals(new double[]{0.5, 1}, h.getDepths());
		h.removeRows(0, 1);
		assertEquals(0, h.getRowCount());
		// An empty table reports -99999 for both start and end depth.
		assertEquals(-99999.0, h.getStartDepth());
		assertEquals(-99999.0, h.getEndDepth());
	}

	@Test
	void depthWithNoEqualRowGivesNoRow() {
		Discrete2DTableHelper h = table();
		assertEquals(-1, h.getRowByDepth(2.5));
		assertNull(h.getRowsByDepth(2.5));
		assertNull(h.getRowsByDepth(7));
		assertNull(h.getRowsByDepth(0));
	}

	@Test
	void rowDataCountStopsAtTheLastNonNullValue() {
		Discrete2DTableHelper h = table();
		// Row 0 holds 1 in every column, and -99999 is the null value. A null last column gives 2.
		// A null middle column with a set last column gives 3. A null first column gives 0 even
		// with the last set, and a new row also gives 0.
		h.setValueAt(0, 2, -99999f);
		assertEquals(2, h.getRowDataCount(0));
		h.setValueAt(0, 1, -99999f);
		h.setValueAt(0, 2, 5f);
		assertEquals(3, h.getRowDataCount(0));
		h.setValueAt(0, 0, -99999f);
		assertEquals(0, h.getRowDataCount(0));
		assertEquals(0, h.getRowDataCount(h.addRow(9)));
	}

	@Test
	void meterFeetConversionRescalesDepthsOtherUnitsOnlyRelabel() {
		Discrete2DTableHelper h = table();
		h.setDepthUnit("feet");
		assertEquals("feet", h.getDepthUnit());
		// Switching to feet multiplies depths by 3.2808399, so end depth 3 becomes about 9.84.
		// Switching back to meter divides again, while m only changes the label and clearAll keeps
		// it.
		assertEquals(3 * 3.2808399, h.getEndDepth(), 1e-9);
		h.setDepthUnit("meter");
		assertEquals(3, h.getEndDepth(), 1e-9);
		h.setDepthUnit("m");
		assertEquals(1, h.getStartDepth(), 1e-9);
		h.clearAll();
		assertEquals(0, h.getAllRowDataCount());
		assertEquals("m", h.getDepthUnit());
	}

	@Test
	void createAndFlushIntoACategoryThenReadBackSorted(@TempDir Path dir) {
		LogCategory c = LogCategoryTest.category(dir);
		Discrete2DTableHelper h = table();
		// createDiscreteTable returns the same table it registers in the category under the given
		// name.
		assertSame(h.createDiscreteTable(c, "spec", "specTpl"), c.getLogDiscreteTable("spec"));
		h.modifyDepth(0, 9);
		h.setValueAt(3, 2, 42f);
		// Row 0 was moved to depth 9 and then set to 42 in its last column. After flushData the
		// re-read table is sorted, so that row comes last.
		h.flushData();

		Discrete2DTableHelper read = new Discrete2DTableHelper(c.getLogDiscreteTable("spec"));
		assertEquals("spec", read.getTableName());
		assertEquals("specTpl", read.getTableType());
		assertEquals("spec", read.getDataPath().getLoggingName());
		assertArrayEquals(new double[]{2, 2, 3, 9}, read.getDepths());
		assertEquals(42f, read.getValueAt(3, 2));
		assertEquals(3, read.getAllRowDataCount());
		assertEquals("ohm", read.getDataUnit());
		assertEquals("meter", read.getDepthUnit());

		Discrete2DTableHelper other = new Discrete2DTableHelper();
		other.createTableFields("m", "", 1);
		// Creating a table under a name already in the category replaces the old table instead of
		// adding a second, and the new one-column table reads back with count 1.
		other.createDiscreteTable(c, "spec", "specTpl");
		assertEquals(1, c.getLogDiscreteTableCount());
		assertEquals(1, new Discrete2DTableHelper(c.getLogDiscreteTable("spec")).getAllRowDataCount());
	}
}
