/*
 * Checks curve descriptors and the property objects built from them. Curve1D, Curve2D and Curve3D
 * values are copied into a LoggingProperties and back into a fresh curve of the same kind, and
 * each field must survive. initCif maps its arguments onto scales, data type and rounded depths.
 * CategoryProperties keeps six named items as text, and LoggingPropertiesEX reads and writes typed
 * fields of record zero of a table, showing null markers as a blank.
 */
package cif.dataengine.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** J11: curve descriptors and properties. */
class LoggingPropertiesTest {

    /**
     * Sets the fields that every curve kind shares and returns the same object, so calls can be
     * chained.
     */
    private static <T extends CurveXD> T fill(T c) {
        c.setCurveUnit("us");
        c.setDataType((byte) 2);
        c.setStartDepth(1000.5);
        c.setEndDepth(1010.25);
        c.setDepthLevel(0.125);
        c.setDepthUnit("m");
        c.setLeftScale(-5);
        c.setRightScale(50);
        return c;
    }

    private static <T extends CurveXD> T roundTrip(CurveXD c, byte type, T back) {
        LoggingProperties lp = new LoggingProperties();
        // The name and curve type come from init and the subtype from initSubLoggingType; the
        // other fields come from the curve itself.
        lp.init("WAVE", type, 7, 1);
        lp.initSubLoggingType((byte) 4);
        lp.initLoggingPropertiesFrom(c);
        // The copy runs one way into lp and then back into a fresh curve; the asserts check each
        // shared field after both steps.
        back.getInfoFromLoggingProperties(lp);
        assertEquals("WAVE", back.getCurveName());
        assertEquals(type, back.getCurveType());
        assertEquals(4, back.getSubCurveType());
        assertEquals("us", back.getCurveUnit());
        assertEquals(2, back.getDataType());
        assertEquals(1000.5, back.getStartDepth());
        assertEquals(1010.25, back.getEndDepth());
        assertEquals(0.125, back.getDepthLevel());
        assertEquals("m", back.getDepthUnit());
        assertEquals(-5, back.getLeftScale());
        assertEquals(50, back.getRightScale());
        return back;
    }

    @Test
    void curvesRoundTripThroughLoggingProperties() {
        roundTrip(fill(new Curve1D()), (byte) 1, new Curve1D());

        Curve2D c2 = fill(new Curve2D());
        c2.setTimeSampleNum(16);
        c2.setTimeSampleLevel(2.5);
        c2.setTimeSampleUnit("ms");
        c2.setTimeSampleStartTime(40);
        // A 2D curve also carries its time-sample count, level, unit and start time through the
        // round trip.
        Curve2D b2 = roundTrip(c2, (byte) 2, new Curve2D());
        assertEquals(16, b2.getTimeSampleNum());
        assertEquals(2.5, b2.getTimeSampleLevel());
        assertEquals("ms", b2.getTimeSampleUnit());
        assertEquals(40, b2.getTimeSampleStartTime());

        Curve3D c3 = fill(new Curve3D());
        c3.setArrayNum(3);
        c3.setTimeSampleNum(8);
        c3.setTimeSampleLevel(4);
        c3.setTimeSampleStartTime(10);
        Curve3D b3 = roundTrip(c3, (byte) 3, new Curve3D());
        assertEquals(3, b3.getArrayNum());
        assertEquals(8, b3.getTimeSampleNum());
        assertEquals(4, b3.getTimeSampleLevel());
        assertEquals(10, b3.getTimeSampleStartTime());
    }

    @Test
    void initCifMapsScalesTypeCodesAndRoundsDepths() {
        LoggingProperties lp = new LoggingProperties();
        // The 100 and -100 come back as right scale 100 and left scale -100. Real data type 21 is
        // kept as given but reported as data type 3, and the start depth 1000.12345 is rounded to
        // three decimals, 1000.123.
        lp.initCif(2, 8, 100, -100, (byte) 21, 1000.12345, 1001, 0.1, "API", "m", 1, "us", 0);
        assertEquals(-100, lp.getLeftScale());
        assertEquals(100, lp.getRightScale());
        assertEquals(3, lp.getDataType());
        assertEquals(21, lp.getRealDataType());
        assertEquals(1000.123, lp.getStartDepth());
        // An unset end depth reads as the null marker -99999.
        assertEquals(-99999, new LoggingProperties().getEndDepth());
    }

    @Test
    void categoryPropertiesDefaultsAndRoundTrips() {
        CategoryProperties p = new CategoryProperties();
        assertEquals(6, p.getItemNum());
        assertEquals("Local", p.getCreator());
        assertEquals("", p.getLogCompany());
        assertEquals(0, p.getDate());
        assertEquals(1, p.getLogNo());
        // The item label for LOG_COMPANY is returned by name, and LOG_NO is typed 3.
        assertEquals("Logging company", p.getItemNameCN(CategoryProperties.LOG_COMPANY));
        assertEquals(3, p.getDataType(CategoryProperties.LOG_NO));
        assertEquals(CategoryProperties.DATE, p.getItemName(4));

        p.setDate(1500);
        p.setLogNo(12);
        p.setLogTeam("T1");
        // Index 0 is the logging-company item, so this shows up through getLogCompany.
        p.setValue(0, "ACME");
        assertEquals(1500, p.getDate());
        // Values are kept as text, so the date reads back as "1500".
        assertEquals("1500", p.getValue(CategoryProperties.DATE));
        assertEquals(12, p.getLogNo());
        assertEquals("T1", p.getValue(1));
        assertEquals("ACME", p.getLogCompany());

        // An unknown item name is ignored on set, gives null on get, and gives -1 as its type.
        p.setValue("nope", "x");
        assertNull(p.getValue("nope"));
        assertEquals(-1, p.getDataType("nope"));
        // The text is stored without a check, so the failure only comes when getDate parses it.
        p.setValue(CategoryProperties.DATE, "soon");
        assertThrows(NumberFormatException.class, p::getDate);
    }

    @Test
    void propertiesExReadsAndWritesTypedFieldsOfRecordZero() {
        LoggingPropertiesEX def = LoggingPropertiesEX.creatDefaultPropertiesEX();
        assertEquals("", def.getSpecifiedFieldValue("Additional information"));

        TableFields f = new TableFields();
        // Field types 3, 5, 7, 2 and 3; field A is then widened to three values per cell.
        f.addFiled(0, "N", "", (byte) 3);
        f.addFiled(1, "F", "", (byte) 5);
        f.addFiled(2, "S", "", (byte) 7);
        f.addFiled(3, "H", "", (byte) 2);
        f.addFiled(4, "A", "", (byte) 3);
        f.setDataNum(4, 3);
        LoggingPropertiesEX ex = new LoggingPropertiesEX(new TableRecords(1, f));
        ex.setValueToPropertiesEX("N", 5);
        // -99999f is the null marker, which getSpecifiedFieldValue shows as a single blank.
        ex.setValueToPropertiesEX("F", -99999f);
        ex.setValueToPropertiesEX("S", "abc");
        ex.setValueToPropertiesEX("H", (short) 9); // type 2 is never written
        ex.setValueToPropertiesEX("N", "six"); // wrong box: printed, value kept
        ex.setValueToPropertiesEX("nope", 1);
        // The middle value of the array cell is the null marker, so the joined text is "5, ,7".
        ex.getInfoRecords().setRecordObjectData(0, 4, new int[] {5, -99999, 7});
        // Field names match regardless of case, so "n" finds N.
        assertEquals("5", ex.getSpecifiedFieldValue("n"));
        assertEquals(" ", ex.getSpecifiedFieldValue("F"));
        assertEquals("abc", ex.getSpecifiedFieldValue("S"));
        assertEquals(" ", ex.getSpecifiedFieldValue("H"));
        assertEquals("5, ,7", ex.getSpecifiedFieldValue("A"));
        ex.setValueToPropertiesEX("F", 2.5f);
        assertEquals("2.5", ex.getSpecifiedFieldValue("F"));
        assertNull(ex.getSpecifiedFieldValue("nope"));
        // Both an unknown name and an empty one give null.
        assertNull(ex.getSpecifiedFieldValue(""));
    }
}
