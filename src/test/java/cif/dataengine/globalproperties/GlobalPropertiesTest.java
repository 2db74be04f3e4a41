package cif.dataengine.globalproperties;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.DataPath;
import cif.dataengine.DefaultDataPathParser;
import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.LogDataSource;
import cif.dataengine.io.LogWorkSpace;
import cif.memoryformat.MemDataSource;

import java.io.File;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J2: per-well global properties of a memory-format well, saved to global.prop. */
class GlobalPropertiesTest {

    @Test
    void typedValuesSavedAndReadBackForTheSelectedWell(@TempDir Path dir) {
        File ds = dir.resolve("ds").toFile();
        LogDataSource source = new MemDataSource();
        assertTrue(source.createDataSource(ds.getPath()));
        LogWorkSpace ws = source.createWorkSpace("ws");
        ws.createWell("W1");
        ws.createWell("W2");
        String w1 = "CIF://" + new File(ds, "ws/W1").getPath();
        String w2 = "CIF://" + new File(ds, "ws/W2").getPath();

        GlobalProperties other = new GlobalProperties();
        other.setWellDataPath(DefaultDataPathParser.parse("XYZ://" + new File(ds, "ws/W1").getPath()));
        other.setStringProperty("s", "x");
        assertNull(other.getStringProperty("s"));
        assertNull(other.getPropertyNames());

        GlobalProperties g = GlobalProperties.getInstance();
        g.setWellDataPath(DefaultDataPathParser.parse(w1));
        // The millisecond parts (123 and 456) are nonzero, so the round trip shows that stored
        // dates keep millisecond precision.
        Date date = new Date(1500000000123L);
        Timestamp stamp = new Timestamp(1600000000456L);
        g.setStringProperty("s", "text");
        g.setBooleanProperty("b", true);
        g.setIntegerProperty("i", -7);
        g.setLongProperty("l", 1L << 40);
        g.setDoubleProperty("d", 2.5);
        g.setDateProperty("date", date);
        g.setTimestampProperty("ts", stamp);
        g.save();
        // Saving writes global.prop into the directory of the selected well W1.
        assertTrue(new File(ds, "ws/W1/global.prop").isFile());

        // W2 has no saved properties, so it gives null; switching back to W1 brings its values
        // back.
        g.setWellDataPath(DefaultDataPathParser.parse(w2));
        assertNull(g.getStringProperty("s"));
        g.setWellDataPath(DefaultDataPathParser.parse(w1));
        // Names come back in the order they were first set.
        assertArrayEquals(new String[]{"s", "b", "i", "l", "d", "date", "ts"}, g.getPropertyNames());
        assertEquals("text", g.getStringProperty("s"));
        assertEquals(Boolean.TRUE, g.getBooleanProperty("b"));
        assertEquals(-7, g.getIntegerProperty("i"));
        assertEquals(1L << 40, g.getLongProperty("l"));
        assertEquals(2.5, g.getDoubleProperty("d"));
        assertEquals(date, g.getDateProperty("date"));
        // The timestamp is compared through getTime, so only its millisecond value has to survive
        // the round trip.
        assertEquals(stamp.getTime(), g.getTimestampProperty("ts").getTime());

        // a path of another prefix keeps the well selected
        g.setWellDataPath(DefaultDataPathParser.parse("XYZ://" + new File(ds, "ws/W2").getPath()));
        assertEquals("text", g.getStringProperty("s"));

        // a path made from a category of the memory format selects that category's well
        CategoryProperties props = new CategoryProperties();
        props.setCategoryName("logs");
        GlobalProperties byCategory = new GlobalProperties();
        // A DataPath built from a new category of W2 selects W2 on a separate object, and its save
        // writes W2's own global.prop.
        byCategory.setWellDataPath(new DataPath(ws.getLogWell("W2").createCategory(props)));
        byCategory.setStringProperty("s", "w2");
        byCategory.save();
        assertEquals("w2", byCategory.getStringProperty("s"));
        assertTrue(new File(ds, "ws/W2/global.prop").isFile());
    }
}
