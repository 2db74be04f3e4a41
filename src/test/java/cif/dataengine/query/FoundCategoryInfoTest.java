/*
 * Checks FoundCategoryInfo built from a web-service record or from a memory-format category, and
 * its lookup and creation of the matching category in a data source. Each test starts from a fresh
 * workspace in its own temporary folder.
 */
package cif.dataengine.query;

import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogDataSource;
import cif.dataengine.io.LogWell;
import cif.dataengine.mul.io.MulData;

import com.petrochina.riped.ws.CategoryTest;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * J27: found-category info from a web-service record or a memory-format category, and back.
 */
class FoundCategoryInfoTest {

    @TempDir
    File dir;
    private LogDataSource source;
    private LogWell well;

    @BeforeEach
    void setUp() {
        // The one well, W1, is the well that the record and the category below name. A lookup by
        // well name can only succeed for W1.
        well = MulData.well(MulData.workspace(dir), "W1");
        // The data source searched by getLogCategory and written to by createLogCategory.
        source = well.getLogWorkSpace().getDataSource();
    }

    /** The record as the service client fills it. */
    private static class Record extends CategoryTest {
        Record() throws Exception {
            categoryID = 42;
            categoryName = "run1";
            wellName = "W1";
            wellNameCN = "井1";
            logProject = "P";
            logNo = 3;
            creator = "me";
            wsName = "ws";
            // XML calendars number months from 1 and take the zone offset in minutes. This is 15
            // March 2021, 10:30 at UTC+8, and the test below expects only the day to be kept.
            wellDate = DatatypeFactory.newInstance().newXMLGregorianCalendar(2021, 3, 15, 10, 30, 0, 0, 480);
        }
    }

    @Test
    void fromWebServiceRecord() throws Exception {
        FoundCategoryInfo info = new FoundCategoryInfo(new Record());
        assertEquals("run1", info.getCategoryName());
        assertEquals("W1", info.getWellName());
        assertEquals("井1", info.getWellNameCN());
        assertEquals("ws", info.getWsName());
        assertEquals("P", info.getLogProject());
        assertEquals(3, info.getLogNo());
        assertEquals("me", info.getCreator());
        // 15 March 2021 at midnight, local time: month 3 of the record is March
        assertEquals(new GregorianCalendar(2021, Calendar.MARCH, 15).getTimeInMillis(), info.getLogDate());
    }

    @Test
    void fromCategoryAndBackToIt() {
        CategoryProperties props = new CategoryProperties();
        props.setCategoryName("run1");
        props.setLogProject("P");
        props.setLogNo(3);
        // A plain millisecond value. It comes back unchanged as the log date, unlike the record's
        // calendar, which is cut to its day.
        props.setDate(1234L);
        props.setCreator("me");
        LogCategory category = well.createCategory(props);

        FoundCategoryInfo info = new FoundCategoryInfo(category);
        assertEquals("run1", info.getCategoryName());
        assertEquals("W1", info.getWellName());
        // No workspace name is set in props, so "ws" comes from the workspace the well belongs to.
        assertEquals("ws", info.getWsName());
        assertEquals("P", info.getLogProject());
        assertEquals(3, info.getLogNo());
        assertEquals(1234L, info.getLogDate());
        assertEquals("me", info.getCreator());
        // The lookup matches on well and workspace names and must return the very same category
        // object.
        assertSame(category, info.getLogCategory(source));

        info.setWellName("W9");
        assertNull(info.getLogCategory(source));
        // W1 is restored first, so the next null is caused by the workspace name alone.
        info.setWellName("W1");
        info.setWsName("ws9");
        assertNull(info.getLogCategory(source));
    }

    @Test
    void createLogCategoryMakesTheCategoryItDescribes() throws Exception {
        FoundCategoryInfo info = new FoundCategoryInfo(new Record());
        // The record's category does not exist yet, so nothing is found before createLogCategory.
        assertNull(info.getLogCategory(source));
        LogCategory category = info.createLogCategory(source);
        assertNotNull(category);
        assertSame(category, info.getLogCategory(source));
        assertSame(well, category.getLogWell());
        CategoryProperties props = category.getCategoryProperties();
        assertEquals("P", props.getLogProject());
        assertEquals(3, props.getLogNo());
        // The date stored on the new category is the record's date cut to its day.
        assertEquals(info.getLogDate(), props.getDate());
        assertEquals("me", props.getCreator());
        info.setWellName("W9");
        // There is no well W9, so creation gives null and no well is made.
        assertNull(info.createLogCategory(source));
    }
}
