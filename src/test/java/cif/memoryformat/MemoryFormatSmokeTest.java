package cif.memoryformat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.Curve1D;
import cif.dataengine.io.Curve2D;
import cif.dataengine.io.Curve3D;
import cif.dataengine.io.CurveXD;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.LogCurve2D;
import cif.dataengine.io.LogCurve3D;
import cif.dataengine.io.LogDataSource;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Smoke test of the memory format: 1D, 2D and 3D curves written, flushed, and read back through a
 * new data source object on the same folder (5 samples from depth 1000 at 0.5).
 */
class MemoryFormatSmokeTest {

    @TempDir
    File dir;
    LogCategory category;

    @BeforeEach
    void build() {
        LogDataSource source = new MemDataSource();
        source.createDataSource(dir.getPath());
        CategoryProperties props = new CategoryProperties();
        props.setCategoryName("logs");
        category = source.createWorkSpace("ws").createWell("W1").createCategory(props);
    }

    private static <T extends CurveXD> T curve(T c, String name) {
        c.setCurveName(name);
        c.setStartDepth(1000);
        c.setEndDepth(1002);
        c.setDepthLevel(0.5);
        return c;
    }

    private LogCategory reopen() {
        LogDataSource source = new MemDataSource();
        source.connect(dir.getPath());
        return source.getLogWorkSpace("ws").getLogWell("W1").getLogCategory("logs");
    }

    private static float[][] rows(int count, int width, int base) {
        float[][] rows = new float[count][width];
        for (int i = 0; i < count; i++) {
            for (int k = 0; k < width; k++) {
                rows[i][k] = base + 10 * i + k;
            }
        }
        return rows;
    }

    @Test
    void curve1D() {
        LogCurve1D c = (LogCurve1D) category.createCurve(curve(new Curve1D(), "GR"));
        assertEquals(5, c.getDepthSampleCount());
        c.writeData(1000, 5, new float[] {1, 2, 3, 4, 5}, null);
        c.flush();
        LogCurve1D back = reopen().getLogCurve1D("GR");
        float[] read = new float[5];
        assertEquals(5, back.readData(1000, 5, read, null));
        assertArrayEquals(new float[] {1, 2, 3, 4, 5}, read);
        float[] edge = new float[3];
        back.readData(999, 3, edge, null);
        assertArrayEquals(new float[] {-99999, -99999, 1}, edge);
    }

    @Test
    void curve2D() {
        Curve2D d = curve(new Curve2D(), "WAVE");
        d.setTimeSampleNum(4);
        LogCurve2D c = (LogCurve2D) category.createCurve(d);
        c.writeData(1000, 5, rows(5, 4, 0), null);
        c.flush();
        float[][] read = new float[5][4];
        reopen().getLogCurve2D("WAVE").readData(1000, 5, read, null);
        assertArrayEquals(rows(5, 4, 0), read);
    }

    @Test
    void curve3D() {
        Curve3D d = curve(new Curve3D(), "ARRAY");
        d.setArrayNum(2);
        d.setTimeSampleNum(3);
        LogCurve3D c = (LogCurve3D) category.createCurve(d);
        c.writeData(1000, 0, 5, rows(5, 3, 0), null);
        c.writeData(1000, 1, 5, rows(5, 3, 100), null);
        c.flush();
        LogCurve3D back = reopen().getLogCurve3D("ARRAY");
        float[][] read = new float[5][3];
        back.readData(1000, 5, 1, read, null);
        assertArrayEquals(rows(5, 3, 100), read);
        float[][][] all = new float[5][2][3];
        back.readDataWithoutBuffer(1000, 5, all, null);
        assertArrayEquals(rows(5, 3, 0)[4], all[4][0]);
        assertArrayEquals(rows(5, 3, 100)[2], all[2][1]);
    }
}
