/* Stand-in for the platform's cif.baseutil module: a well trajectory from survey stations by the
 * minimum-curvature method. Angles in degrees, north = Y, east = X, h = true vertical depth.
 * Written from its callers in this project. */
package cif.baseutil.trajectory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class WellTrajectory {

    /**
     * Stations in measured-depth order, always starting at the wellhead (md 0). Position is
     * (north, east, tvd) from the wellhead; tangent is the unit hole direction in the same axes.
     */
    private final List<Station> stations = new ArrayList<Station>();
    private double wellheadX;
    private double wellheadY;

    private static class Station {
        final double md;
        final Vector3d tangent;
        final Point3d pos = new Point3d();

        Station(double md, Vector3d tangent) {
            this.md = md;
            this.tangent = tangent;
        }
    }

    public WellTrajectory() {
        stations.add(new Station(0, new Vector3d(0, 0, 1)));
    }

    private static Vector3d direction(double deviation, double azimuth) {
        double inc = Math.toRadians(deviation);
        double az = Math.toRadians(azimuth);
        return new Vector3d(Math.sin(inc) * Math.cos(az), Math.sin(inc) * Math.sin(az), Math.cos(inc));
    }

    /**
     * Builds the trajectory. Azimuths are magnetic and are turned to north by adding the
     * declination. The hole is vertical down to the kick-off depth (stations above it count as
     * vertical); below the last station it goes straight on to bottomDepth.
     */
    public void setDipParams(double[] md, double[] azimuth, double[] deviation, double magneticDeclination,
            double wellheadY, double wellheadX, double kickOffDepth, double bottomDepth) {
        this.wellheadX = wellheadX;
        this.wellheadY = wellheadY;
        stations.clear();
        List<Station> surveys = new ArrayList<Station>();
        int n = Math.min(md.length, Math.min(azimuth.length, deviation.length));
        for (int i = 0; i < n; i++) {
            if (md[i] > 0 && !Double.isNaN(md[i])) {
                double devi = md[i] <= kickOffDepth ? 0 : deviation[i];
                surveys.add(new Station(md[i], direction(devi, azimuth[i] + magneticDeclination)));
            }
        }
        if (kickOffDepth > 0) {
            surveys.add(new Station(kickOffDepth, new Vector3d(0, 0, 1)));
        }
        surveys.sort(Comparator.comparingDouble((Station s) -> s.md));
        stations.add(new Station(0, new Vector3d(0, 0, 1)));
        // Of stations at the same depth the first is kept.
        for (Station s : surveys) {
            if (s.md > stations.get(stations.size() - 1).md) {
                stations.add(s);
            }
        }
        Station last = stations.get(stations.size() - 1);
        if (bottomDepth > last.md) {
            stations.add(new Station(bottomDepth, new Vector3d(last.tangent)));
        }
        for (int i = 1; i < stations.size(); i++) {
            Station a = stations.get(i - 1);
            Station b = stations.get(i);
            b.pos.set(step(a, b.md - a.md, b.tangent));
        }
    }

    /**
     * Position after a minimum-curvature arc of length dmd from station a to direction t:
     * a.pos + dmd / 2 * RF * (a.tangent + t), with the ratio factor RF = 2 / DL * tan(DL / 2).
     */
    private static Point3d step(Station a, double dmd, Vector3d t) {
        double dogleg = a.tangent.angle(t);
        double rf = dogleg < 1e-9 ? 1 : 2 / dogleg * Math.tan(dogleg / 2);
        Vector3d d = new Vector3d(a.tangent);
        d.add(t);
        d.scale(dmd / 2 * rf);
        Point3d p = new Point3d(a.pos);
        p.add(d);
        return p;
    }

    private XYHPoint toPoint(Point3d pos, boolean toLoc) {
        XYHPoint point = new XYHPoint();
        point.x = pos.y + (toLoc ? 0 : wellheadX);
        point.y = pos.x + (toLoc ? 0 : wellheadY);
        point.h = pos.z;
        return point;
    }

    /**
     * The point at measured depth md: on the arc between the stations around it, straight on
     * along the last direction below the last station, straight up above the wellhead.
     */
    private Point3d positionAt(double md) {
        int i = 1;
        while (i < stations.size() && stations.get(i).md < md) {
            i++;
        }
        Station a = stations.get(i - 1);
        if (md <= a.md || i == stations.size()) {
            Point3d p = new Point3d(a.tangent);
            p.scaleAdd(md - a.md, a.pos);
            return p;
        }
        Station b = stations.get(i);
        double f = (md - a.md) / (b.md - a.md);
        // Direction at the fraction f of the arc: spherical interpolation of the two tangents.
        double dogleg = a.tangent.angle(b.tangent);
        Vector3d t = new Vector3d(b.tangent);
        if (dogleg < 1e-9) {
            t.set(a.tangent);
        } else {
            double sin = Math.sin(dogleg);
            t.scale(Math.sin(f * dogleg) / sin);
            t.scaleAdd(Math.sin((1 - f) * dogleg) / sin, a.tangent, t);
        }
        return step(a, md - a.md, t);
    }

    /**
     * The points at the stations: the wellhead, the kick-off point, the surveys and the bottom.
     * toLoc gives offsets from the wellhead instead of map coordinates.
     */
    public XYHPoint[] getXYHPoints(boolean toLoc) {
        XYHPoint[] points = new XYHPoint[stations.size()];
        for (int i = 0; i < points.length; i++) {
            points[i] = toPoint(stations.get(i).pos, toLoc);
        }
        return points;
    }

    /**
     * Points every sampleRate of measured depth from the wellhead, plus the last station. A step
     * of 0 or less gives the station points.
     */
    public XYHPoint[] getXYHPoints(double sampleRate, boolean toLoc) {
        if (!(sampleRate > 0)) {
            return getXYHPoints(toLoc);
        }
        double end = stations.get(stations.size() - 1).md;
        List<XYHPoint> points = new ArrayList<XYHPoint>();
        for (long i = 0; i * sampleRate < end; i++) {
            points.add(toPoint(positionAt(i * sampleRate), toLoc));
        }
        points.add(toPoint(positionAt(end), toLoc));
        return points.toArray(new XYHPoint[0]);
    }

    /**
     * The point at measured depth md.
     */
    public XYHPoint getXYHPoint(double md, boolean toLoc) {
        return toPoint(positionAt(md), toLoc);
    }
}
