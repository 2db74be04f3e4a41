/*
 * Stand-in for a data-format plug-in of the platform (the "memory format"), for tests and the
 * example: a 1D curve, read and written through the project's BufferedCurve.
 */
package cif.memoryformat;

import cif.dataengine.bufferedpool.BufferedCurve;
import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.LoggingProperties;
import cif.dataengine.io.LoggingPropertiesEX;
import cif.dataengine.io.ReadMode;
import cif.dataengine.io.WriteMode;

public class MemCurve1D extends LogCurve1D {

    private final Store.CurveLink link;

    MemCurve1D(MemCategory category, Store.Entry entry) {
        super(category, entry.name);
        link = new Store.CurveLink(entry);
    }

    private BufferedCurve bc() { return link.curve(); }

    @Override public String getName() { return link.entry.name; }
    @Override public LoggingProperties getLoggingProperties() { return link.entry.lp; }
    @Override public int getLoggingID() { return link.entry.id; }
    @Override public void flush() { link.flush(); }
    @Override public boolean changeCurveUnit(String u) { link.entry.cif(u, getLeftScale(), getRightScale()); return true; }
    @Override public int setLeftScale(double v) { link.entry.cif(getCurveUnit(), v, getRightScale()); return 0; }
    @Override public int setRightScale(double v) { link.entry.cif(getCurveUnit(), getLeftScale(), v); return 0; }
    @Override public void disposeCachedData() { throw Store.no(); }
    @Override public void removeBufferedTarget() { throw Store.no(); }
    @Override public boolean changeCurveTimeParameter(double start, double rate) { throw Store.no(); }
    @Override public int shiftDepth(double step) { throw Store.no(); }
    @Override public LoggingPropertiesEX getLoggingPropertiesEX() { throw Store.no(); }
    @Override public void setLoggingPropertiesEX(LoggingPropertiesEX ex) { throw Store.no(); }

    @Override
    public boolean rename(String newName) {
        boolean done = link.entry.rename(newName);
        loggingName = link.entry.name;
        return done;
    }

    /** Samples keep their index (Store.CurveLink.range); the category range follows the curves. */
    @Override
    public int changeDepthRange(double fdep, double ldep, boolean isSampleLevel) {
        int result = link.range(fdep, ldep, isSampleLevel);
        computeCategoryDepthRange();
        return result;
    }

    // Reads and writes hand on to the BufferedCurve method taking the same arguments.
    public int readData(double d, int u, int w, byte[] x, ReadMode m) { return bc().readData1D(d, u, w, x, m); }
    public int readData(double d, int u, int w, short[] x, ReadMode m) { return bc().readData1D(d, u, w, x, m); }
    public int readData(double d, int u, int w, int[] x, ReadMode m) { return bc().readData1D(d, u, w, x, m); }
    public int readData(double d, int u, int w, long[] x, ReadMode m) { return bc().readData1D(d, u, w, x, m); }
    public int readData(double d, int u, int w, float[] x, ReadMode m) { return bc().readData1D(d, u, w, x, m); }
    public int readData(double d, int u, int w, double[] x, ReadMode m) { return bc().readData1D(d, u, w, x, m); }
    public int readData(double d, int n, byte[] x, ReadMode m) { return bc().readData1D(d, n, x, m); }
    public int readData(double d, int n, short[] x, ReadMode m) { return bc().readData1D(d, n, x, m); }
    public int readData(double d, int n, int[] x, ReadMode m) { return bc().readData1D(d, n, x, m); }
    public int readData(double d, int n, long[] x, ReadMode m) { return bc().readData1D(d, n, x, m); }
    public int readData(double d, int n, float[] x, ReadMode m) { return bc().readData1D(d, n, x, m); }
    public int readData(double d, int n, double[] x, ReadMode m) { return bc().readData1D(d, n, x, m); }
    public int readData(double d, double l, int n, byte[] x, ReadMode m) { return bc().readData1D(d, l, n, x, m); }
    public int readData(double d, double l, int n, short[] x, ReadMode m) { return bc().readData1D(d, l, n, x, m); }
    public int readData(double d, double l, int n, int[] x, ReadMode m) { return bc().readData1D(d, l, n, x, m); }
    public int readData(double d, double l, int n, long[] x, ReadMode m) { return bc().readData1D(d, l, n, x, m); }
    public int readData(double d, double l, int n, float[] x, ReadMode m) { return bc().readData1D(d, l, n, x, m); }
    public int readData(double d, double l, int n, double[] x, ReadMode m) { return bc().readData1D(d, l, n, x, m); }
    public int readData(double d, double l, int u, int w, byte[] x, ReadMode m) { return bc().readData1D(d, l, u, w, x, m); }
    public int readData(double d, double l, int u, int w, short[] x, ReadMode m) { return bc().readData1D(d, l, u, w, x, m); }
    public int readData(double d, double l, int u, int w, int[] x, ReadMode m) { return bc().readData1D(d, l, u, w, x, m); }
    public int readData(double d, double l, int u, int w, long[] x, ReadMode m) { return bc().readData1D(d, l, u, w, x, m); }
    public int readData(double d, double l, int u, int w, float[] x, ReadMode m) { return bc().readData1D(d, l, u, w, x, m); }
    public int readData(double d, double l, int u, int w, double[] x, ReadMode m) { return bc().readData1D(d, l, u, w, x, m); }
    public int writeData(double d, int n, byte[] x, WriteMode m) { return bc().writeData1D(d, n, x, m); }
    public int writeData(double d, int n, short[] x, WriteMode m) { return bc().writeData1D(d, n, x, m); }
    public int writeData(double d, int n, int[] x, WriteMode m) { return bc().writeData1D(d, n, x, m); }
    public int writeData(double d, int n, long[] x, WriteMode m) { return bc().writeData1D(d, n, x, m); }
    public int writeData(double d, int n, float[] x, WriteMode m) { return bc().writeData1D(d, n, x, m); }
    public int writeData(double d, int n, double[] x, WriteMode m) { return bc().writeData1D(d, n, x, m); }
}
