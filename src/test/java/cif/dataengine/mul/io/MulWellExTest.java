/*
 * Checks the well trajectory that MulWellEx derives from a well's deviation table. With no
 * deviation rows the well runs straight down from the wellhead; after writeTVD the points follow
 * minimum curvature between stations. The tests cover single points, station lists, sampling at a
 * fixed depth step, zone tops and bottoms, coordinates taken relative to the wellhead when the
 * flag is true, and where the kickoff depth comes from.
 */
package cif.dataengine.mul.io;

import cif.baseutil.trajectory.XYHPoint;
import cif.dataengine.io.LogWell;
import cif.dataengine.io.WellProperties;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * J24: a well's trajectory from its deviation table (wellhead x 1000, y 2000, 300 deep).
 */
class MulWellExTest {

    /**
     * Minimum curvature from md 100 (vertical) to md 200 (30 deg, azimuth 90 = east): dogleg
     * DL = pi/6, RF = 2 / DL * tan(DL / 2) = 1.02349; east = 100 / 2 * RF * sin 30 = 25.587,
     * tvd = 100 + 100 / 2 * RF * (1 + cos 30) = 195.493.
     */
    private static final double EAST = 25.58726, TVD = 195.49297;

    @TempDir
    File dir;
    private LogWell well;
    private MulWellEx ex;

    @BeforeEach
    void setUp() {
        // Each test gets a fresh well W1 in its own temporary workspace.
        well = MulData.well(MulData.workspace(dir), "W1");
        ex = well.getMulWellEx();
    }

    private static TVDItem tvd(double depth, double devi, double azim) {
        TVDItem item = new TVDItem();
        item.setDepth(depth);
        item.setDevi(devi);
        item.setAzim(azim);
        return item;
    }

    /**
     * The two rows make the well vertical down to md 100, then inclined 30 degrees towards the
     * east at md 200.
     */
    private void deviate() {
        ex.writeTVD(new TVDItem[] {tvd(100, 0, 0), tvd(200, 30, 90)}, true);
    }

    private static void assertPoint(double x, double y, double h, XYHPoint p) {
        assertEquals(x, p.x, 1e-4, "x");
        assertEquals(y, p.y, 1e-4, "y");
        assertEquals(h, p.h, 1e-4, "h");
    }

    @Test
    void deviatedWellFollowsMinimumCurvature() {
        deviate();
        // y stays at 2000 because an azimuth of 90 moves the well only to the east.
        assertPoint(1000 + EAST, 2000, TVD, ex.getWellTrajectory().getXYHPoint(200, false));
        assertFalse(ex.isVerticalWell());
        assertPoint(1000 + EAST, 2000, TVD, ex.getTrajectoryDataAt(200));
        // With true, x and y are offsets from the wellhead, so x is EAST and y is 0.
        assertPoint(EAST, 0, TVD, ex.getTrajectoryDataAt(200, true));
        // stations 0, 100, 200 and the bottom, 100 further along 30 deg
        XYHPoint[] stations = ex.getTrajectoryData();
        assertEquals(4, stations.length);
        assertPoint(1000, 2000, 100, stations[1]);
        // The last station is at the well depth of 300: it lies 100 beyond md 200 at 30 degrees,
        // which adds 100 * sin 30 = 50 to the east and 100 * cos 30, about 86.6, to the depth.
        assertPoint(1000 + EAST + 50, 2000, TVD + 100 * Math.cos(Math.PI / 6), stations[3]);
    }

    @Test
    void pointsAtDepthStepAndAtZoneTopAndBottom() {
        deviate();
        XYHPoint[] points = ex.getTrajectoryData(50); // md 0, 50 ... 250, then 300
        assertEquals(7, points.length);
        // Index 2 is md 100 and index 4 is md 200 in the sequence 0, 50, 100, 150, 200, 250, 300.
        assertPoint(1000, 2000, 100, points[2]);
        assertPoint(1000 + EAST, 2000, TVD, points[4]);
        assertPoint(EAST, 0, TVD, ex.getTrajectoryData(50, true)[4]);

        // Zone Z1 runs from md 100 to md 200. true returns the point at its top and false the
        // point at its bottom, and an unknown zone gives null.
        ex.getDefaultZoneTable().writeZoneItems(new ZoneItem[] {MulData.zone("Z1", 100, 200)}, true);
        assertPoint(1000, 2000, 100, ex.getTrajectoryDataAt("Z1", true));
        assertPoint(1000 + EAST, 2000, TVD, ex.getTrajectoryDataAt("Z1", false));
        assertNull(ex.getTrajectoryDataAt("Z9", true));
    }

    @Test
    void verticalWellWithoutDeviationRows() {
        // Without deviation rows, a step of 10 still yields only the wellhead and the bottom at
        // depth 300.
        XYHPoint[] points = ex.getTrajectoryData(10);
        assertTrue(ex.isVerticalWell());
        assertEquals(2, points.length);
        assertPoint(1000, 2000, 0, points[0]);
        assertPoint(1000, 2000, 300, points[1]);
        points = ex.getTrajectoryData(true);
        assertPoint(0, 0, 0, points[0]);
        assertPoint(0, 0, 300, points[1]);
        // A point between the ends lies straight below the wellhead, at its measured depth.
        assertPoint(1000, 2000, 150, ex.getTrajectoryDataAt(150));
        assertPoint(0, 0, 150, ex.getTrajectoryDataAt(150, true));
        assertEquals(0, ex.getKickoffDepth()); // no property and no deviation row
    }

    @Test
    void verticalWellTurnsDeviatedOnceItsDeviationTableFills() {
        // A query made before writeTVD does not fix the well as vertical; the next query uses the
        // new rows.
        assertPoint(1000, 2000, 200, ex.getTrajectoryDataAt(200));
        assertTrue(ex.isVerticalWell());
        deviate();
        assertPoint(1000 + EAST, 2000, TVD, ex.getTrajectoryDataAt(200));
        assertFalse(ex.isVerticalWell());
    }

    @Test
    void kickOffDepthFromWellPropertiesThenDefaultCategory() {
        // The single row at md 200 has no vertical part above it, so the trajectory leaves the
        // wellhead already deviated.
        ex.writeTVD(new TVDItem[] {tvd(200, 30, 90)}, true);
        assertTrue(ex.getTrajectoryDataAt(100).x > 1000); // builds from the wellhead
        assertEquals(200, ex.getKickoffDepth()); // first deviation row

        WellProperties props = well.getWellProperties();
        // A kickOffPointDepth well property of 100 keeps the well vertical down to 100, and
        // getKickoffDepth reports that value.
        props.setValue("kickOffPointDepth", "100");
        well.modifyWellProperties(props);
        assertPoint(1000, 2000, 100, ex.getTrajectoryDataAt(100));
        assertEquals(100, ex.getKickoffDepth());

        props.getValues().remove("kickOffPointDepth");
        well.modifyWellProperties(props);
        WellProperties catProps = ex.getDefaultCategory().getWellProperties();
        catProps.setValue("kickOffPointDepth", "100");
        ex.getDefaultCategory().setWellProperties(catProps);
        // With the property moved to the default category, the trajectory still stays vertical to
        // 100; getKickoffDepth instead falls back to the first deviation row.
        assertPoint(1000, 2000, 100, ex.getTrajectoryDataAt(100));
        assertEquals(200, ex.getKickoffDepth()); // ignores the category
    }
}
