/*
 * Checks that a depth record turns into a table with exactly one row, whose fields hold the
 * record's depth, time, sample and type values at fixed field indexes. Curve names and curve units
 * are each joined with a vertical bar. In the built row the id field is -1 and the offset field is
 * 0, and the curve data-type bytes are stored unchanged.
 */
package cif.dataengine.io;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** J14: a TDS depth record as the one row of a depth-index table. */
class DepthRecordTest {

	@Test
	void recordBecomesOneIndexRowWithNamesAndUnitsJoined() {
		DepthRecord record = new DepthRecord(123456789012L, 100, 200, 0.125, "res", 801,
				0, 50, 2.5, "ms", "TDS", new String[]{"GR", "SP", "AC"},
				new String[]{"API", "mV", "us/m"}, new byte[]{5, 5, 6});
		TableRecords r = record.geTableRecords();
		assertEquals(1, r.getRecordsNum());
		// The field count is one past FIELD_CURVE_DATA_TYPE, so the data-type bytes are the last
		// field.
		assertEquals(DepthRecord.FIELD_CURVE_DATA_TYPE + 1, r.getTableFields().getFieldNum());
		assertEquals("curveName", r.getTableFields().getName(DepthRecord.FIELD_CURVE_NAME));
		assertEquals(-1, r.getRecordIntData(0, DepthRecord.FIELD_ID));
		assertEquals(0, r.getRecordIntData(0, DepthRecord.FIELD_OFFSET));
		assertEquals(123456789012L, r.getRecordLongData(0, DepthRecord.FIELD_LOGGING_TIME));
		assertEquals(100.0, r.getRecordDoubleData(0, DepthRecord.FIELD_START_DEPTH));
		assertEquals(200.0, r.getRecordDoubleData(0, DepthRecord.FIELD_END_DEPTH));
		assertEquals(0.125, r.getRecordDoubleData(0, DepthRecord.FIELD_DEPTH_LEV));
		assertEquals("res", r.getRecordStringData(0, DepthRecord.FIELD_RESERVED));
		assertEquals(801, r.getRecordIntData(0, DepthRecord.FIELD_SAMPLE_COUNT));
		assertEquals(0.0, r.getRecordDoubleData(0, DepthRecord.FIELD_START_TIME));
		assertEquals(50.0, r.getRecordDoubleData(0, DepthRecord.FIELD_END_TIME));
		assertEquals(2.5, r.getRecordDoubleData(0, DepthRecord.FIELD_TIME_LEV));
		assertEquals("ms", r.getRecordStringData(0, DepthRecord.FIELD_TIME_UNIT));
		assertEquals("TDS", r.getRecordStringData(0, DepthRecord.FIELD_LOGGING_TYPE));
		// Three names GR, SP and AC become one text GR|SP|AC, with no bar before the first or
		// after the last.
		assertEquals("GR|SP|AC", r.getRecordStringData(0, DepthRecord.FIELD_CURVE_NAME));
		assertEquals("API|mV|us/m", r.getRecordStringData(0, DepthRecord.FIELD_CURVE_UNIT));
		assertArrayEquals(new byte[]{5, 5, 6}, r.getRecordByteArrayData(0, DepthRecord.FIELD_CURVE_DATA_TYPE));

		// With no curve names the name field is an empty string, and a single unit is stored
		// without any separator.
		TableRecords none = new DepthRecord(0, 0, 0, 0, "", 0, 0, 0, 0, "s", "TDS",
				new String[0], new String[]{"m"}, new byte[0]).geTableRecords();
		assertEquals("", none.getRecordStringData(0, DepthRecord.FIELD_CURVE_NAME));
		assertEquals("m", none.getRecordStringData(0, DepthRecord.FIELD_CURVE_UNIT));
	}
}
