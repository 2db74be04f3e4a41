/*
 * Stand-in for a data-format plug-in of the platform (the "memory format"), for tests and the
 * example: the in-memory contents of a category, in a static registry keyed by the canonical path
 * of its .cifp file, so every category object made for the file sees them. Each logging is an
 * Entry with an ID unique in the category. Curve samples sit in one flat array of the curve's data
 * type: sample i, array j, time sample k at (i * arrays + j) * timeSamples + k; null markers until
 * written.
 */
package cif.memoryformat;

import cif.dataengine.IDataFormat;
import cif.dataengine.bufferedpool.BaseReader;
import cif.dataengine.bufferedpool.BaseWriter;
import cif.dataengine.bufferedpool.BufferedCurve;
import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.LoggingProperties;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;
import cif.dataengine.io.WellProperties;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Store {

    private static final Map<String, Store> REGISTRY = new HashMap<String, Store>();
    private static final Class<?>[] TYPES = {byte.class, short.class, int.class, long.class, float.class, double.class};
    private static final Object[] NULLS = {(byte) -128, (short) -32767, -99999, -99999L, -99999f, -99999d};

    final ArrayList<Entry> entries = new ArrayList<Entry>();
    final Map<String, byte[]> cards = new LinkedHashMap<String, byte[]>();
    CategoryProperties properties = new CategoryProperties();
    WellProperties wellProperties;
    double[] depthRange;
    private int nextId = 1;

    /** Readers and writers of the category's curves (found by logging ID). */
    final IDataFormat format = new IDataFormat() {
        @Override public BaseWriter getBaseWriter(LoggingProperties lp) { return new Writer(Store.this, lp); }
        @Override public BaseReader getBaseReader(LoggingProperties lp) { return new Reader(Store.this, lp); }
    };

    static UnsupportedOperationException no() {
        return new UnsupportedOperationException("Not supported by the memory format.");
    }

    private static String key(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException ex) {
            return file.getAbsolutePath();
        }
    }

    static synchronized Store of(File categoryFile) {
        return REGISTRY.computeIfAbsent(key(categoryFile), k -> new Store());
    }

    /** Drops the contents kept for the file and for every category file under it. */
    static synchronized void drop(File file) {
        String key = key(file);
        REGISTRY.keySet().removeIf(k -> k.equals(key) || k.startsWith(key + File.separator));
    }

    Entry find(String name) {
        return entries.stream().filter(e -> name != null && e.name.equalsIgnoreCase(name.trim())).findFirst()
                .orElse(null);
    }

    Entry add(String name, byte type, LoggingProperties lp) {
        Entry e = new Entry(this, nextId++, name.trim(), type, lp);
        entries.add(e);
        return e;
    }

    /** Reads (w false) or writes the curve of the ID from a sample index (Integer) or the sample nearest a depth. */
    int io(int id, boolean w, Number start, int count, int array, Object buffer) {
        for (Entry e : entries) {
            if (e.id == id) {
                return e.at(w, start instanceof Integer ? start.intValue() : (int) Math.floor((start.doubleValue()
                        - e.lp.getStartDepth()) / e.lp.getDepthLevel() + 0.5), count, array, buffer);
            }
        }
        return 0;
    }

    static TableFields copy(TableFields src, TableFields dst) {
        dst.init(src.getFieldNum());
        for (int i = 0; i < src.getFieldNum(); i++) {
            dst.setName(i, src.getName(i));
            dst.setUnit(i, src.getUnit(i));
            dst.setDataType(i, src.getDataType(i));
            dst.setDataNum(i, src.getDataNum(i));
            dst.setEnumString(i, src.getEnumString(i));
        }
        return dst;
    }

    static TableRecords copy(TableRecords records) {
        TableRecords result = new TableRecords();
        if (records != null) {
            result.init(0, copy(records.getTableFields(), new TableFields()));
            result.appendTableRecords(records);
        }
        return result;
    }

    static void fill(Object array, int from, int count) {
        Object marker = NULLS[Arrays.asList(TYPES).indexOf(array.getClass().getComponentType())];
        for (int i = 0; i < count; i++) {
            Array.set(array, from + i, marker);
        }
    }

    /** One logging: curve samples, or table records. */
    static final class Entry {

        final Store owner;
        final int id;
        final byte type;
        final LoggingProperties lp;
        String name;
        Object data;
        TableRecords records;
        String template = "";
        /** Raised when the depths change, so buffered curves reset. */
        int version;

        Entry(Store owner, int id, String name, byte type, LoggingProperties lp) {
            this.owner = owner;
            this.id = id;
            this.name = name;
            this.type = type;
            this.lp = lp;
            lp.init(name, type, id, 1);
        }

        boolean rename(String newName) {
            Entry other = owner.find(newName);
            if (!MemDataSource.valid(newName) || (other != null && other != this)) {
                return false;
            }
            name = newName.trim();
            lp.init(name, type, id, 1);
            return true;
        }

        int arrays() {
            return type == 3 ? Math.max(1, lp.getArrayNum()) : 1;
        }

        int timeSamples() {
            return type == 1 ? 1 : Math.max(1, lp.getTimeSampleNum());
        }

        /** Samples along depth, counted as BufferedCurve counts them. */
        int samples() {
            return (int) ((lp.getEndDepth() - lp.getStartDepth()) / lp.getDepthLevel() + 1.5);
        }

        /** New depths; samples keep their index, new ones are null. */
        void depth(double start, double end, double level) {
            Object old = data;
            lp.initDepthParam(start, end, level);
            data = Array.newInstance(TYPES[lp.getDataType() - 1], samples() * arrays() * timeSamples());
            fill(data, 0, Array.getLength(data));
            if (old != null) {
                System.arraycopy(old, 0, data, 0, Math.min(Array.getLength(old), Array.getLength(data)));
            }
            version++;
        }

        /** Sets unit and scales, keeping the other curve properties. */
        void cif(String unit, double left, double right) {
            lp.initCif(lp.getArrayNum(), lp.getTimeSampleNum(), right, left, lp.getRealDataType(),
                    lp.getStartDepth(), lp.getEndDepth(), lp.getDepthLevel(), unit, lp.getDepthUnit(),
                    lp.getTimeSampleLevel(), lp.getTimeSampleUnit(), lp.getTimeSampleStartTime());
        }

        /**
         * Copies count samples from sample start between the curve and a flat buffer, rows (one per
         * sample) or a cube [sample][array][time]; array -1 means all arrays of a sample. Outside the
         * curve reads give null markers, writes are dropped. Returns the samples inside.
         */
        int at(boolean w, int start, int count, int array, Object buffer) {
            Object[] rows = buffer instanceof Object[] ? (Object[]) buffer : null;
            for (int i = 0; rows != null && i < count && i < rows.length; i++) {
                boolean isCube = rows[i] instanceof Object[];
                Object[] cube = isCube ? (Object[]) rows[i] : new Object[] {rows[i]};
                for (int j = 0; j < cube.length; j++) {
                    io(w, start + i, 1, isCube ? j : array, cube[j]);
                }
            }
            if (rows == null) {
                io(w, start, count, array, buffer);
            }
            return Math.max(0, Math.min(start + count, samples()) - Math.max(start, 0));
        }

        private void io(boolean w, int start, int count, int array, Object buffer) {
            int a = arrays(), t = timeSamples(), n = data == null ? 0 : Array.getLength(data) / (a * t);
            int width = array < 0 ? a * t : t;
            for (int i = 0; buffer != null && array < a && i < count && (i + 1) * width <= Array.getLength(buffer); i++) {
                int s = start + i, at = (s * a + Math.max(array, 0)) * t;
                if (s >= 0 && s < n && w) {
                    System.arraycopy(buffer, i * width, data, at, width);
                } else if (s >= 0 && s < n) {
                    System.arraycopy(data, at, buffer, i * width, width);
                } else if (!w) {
                    fill(buffer, i * width, width);
                }
            }
        }
    }

    /** A curve object's entry and BufferedCurve (over the store's format; reset when the depths change). */
    static final class CurveLink {

        final Entry entry;
        private BufferedCurve curve;
        private int version;

        CurveLink(Entry entry) {
            this.entry = entry;
        }

        BufferedCurve curve() {
            if (curve == null) {
                curve = new BufferedCurve(entry.owner.format, entry.lp);
            } else if (version != entry.version) {
                curve.discardAllBuffer();
                curve.reset(entry.lp);
            }
            version = entry.version;
            return curve;
        }

        void flush() {
            if (curve != null) {
                curve().flush();
            }
        }

        /**
         * New depth range (flushing first), samples keeping their index; keepCount changes the level
         * so the sample count stays. 0, or -1 for an end above the start.
         */
        int range(double start, double end, boolean keepCount) {
            if (!(end >= start)) {
                return -1;
            }
            flush();
            int n = entry.samples();
            entry.depth(start, end, keepCount && n > 1 ? (end - start) / (n - 1) : entry.lp.getDepthLevel());
            return 0;
        }
    }

    /**
     * Reads the curve of the logging ID: an int start is a sample index, a double one a depth (the
     * nearest sample); n counts samples; h is an array of a 3D curve (else all arrays of a sample).
     * Flat arrays hold the values sample after sample; nested ones a row, or [array][time], each.
     */
    static final class Reader extends BaseReader {

        private final Store store;
        private int id;

        Reader(Store store, LoggingProperties lp) {
            this.store = store;
            id = lp.getID();
        }

        @Override public void reset(LoggingProperties lp) { id = lp.getID(); }
        private int io(Number s, int n, int array, Object d) { return store.io(id, false, s, n, array, d); }

        public int readData1D(double s, int n, byte[] d) { return io(s, n, -1, d); }
        public int readData1D(double s, int n, short[] d) { return io(s, n, -1, d); }
        public int readData1D(double s, int n, int[] d) { return io(s, n, -1, d); }
        public int readData1D(double s, int n, long[] d) { return io(s, n, -1, d); }
        public int readData1D(double s, int n, float[] d) { return io(s, n, -1, d); }
        public int readData1D(double s, int n, double[] d) { return io(s, n, -1, d); }
        public int readData1D(int s, int n, byte[] d) { return io(s, n, -1, d); }
        public int readData1D(int s, int n, short[] d) { return io(s, n, -1, d); }
        public int readData1D(int s, int n, int[] d) { return io(s, n, -1, d); }
        public int readData1D(int s, int n, long[] d) { return io(s, n, -1, d); }
        public int readData1D(int s, int n, float[] d) { return io(s, n, -1, d); }
        public int readData1D(int s, int n, double[] d) { return io(s, n, -1, d); }
        public int readData2D(double s, int n, byte[][] d) { return io(s, n, -1, d); }
        public int readData2D(double s, int n, short[][] d) { return io(s, n, -1, d); }
        public int readData2D(double s, int n, int[][] d) { return io(s, n, -1, d); }
        public int readData2D(double s, int n, long[][] d) { return io(s, n, -1, d); }
        public int readData2D(double s, int n, float[][] d) { return io(s, n, -1, d); }
        public int readData2D(double s, int n, double[][] d) { return io(s, n, -1, d); }
        public int readData2D(int s, int n, byte[] d) { return io(s, n, -1, d); }
        public int readData2D(int s, int n, short[] d) { return io(s, n, -1, d); }
        public int readData2D(int s, int n, int[] d) { return io(s, n, -1, d); }
        public int readData2D(int s, int n, long[] d) { return io(s, n, -1, d); }
        public int readData2D(int s, int n, float[] d) { return io(s, n, -1, d); }
        public int readData2D(int s, int n, double[] d) { return io(s, n, -1, d); }
        public int readData3D(double s, int n, int h, byte[][] d) { return io(s, n, h, d); }
        public int readData3D(double s, int n, int h, short[][] d) { return io(s, n, h, d); }
        public int readData3D(double s, int n, int h, int[][] d) { return io(s, n, h, d); }
        public int readData3D(double s, int n, int h, long[][] d) { return io(s, n, h, d); }
        public int readData3D(double s, int n, int h, float[][] d) { return io(s, n, h, d); }
        public int readData3D(double s, int n, int h, double[][] d) { return io(s, n, h, d); }
        public int readData3D(int s, int n, int h, byte[] d) { return io(s, n, h, d); }
        public int readData3D(int s, int n, int h, short[] d) { return io(s, n, h, d); }
        public int readData3D(int s, int n, int h, int[] d) { return io(s, n, h, d); }
        public int readData3D(int s, int n, int h, long[] d) { return io(s, n, h, d); }
        public int readData3D(int s, int n, int h, float[] d) { return io(s, n, h, d); }
        public int readData3D(int s, int n, int h, double[] d) { return io(s, n, h, d); }
        public int readData3D(double s, int n, byte[][][] d) { return io(s, n, -1, d); }
        public int readData3D(double s, int n, short[][][] d) { return io(s, n, -1, d); }
        public int readData3D(double s, int n, int[][][] d) { return io(s, n, -1, d); }
        public int readData3D(double s, int n, long[][][] d) { return io(s, n, -1, d); }
        public int readData3D(double s, int n, float[][][] d) { return io(s, n, -1, d); }
        public int readData3D(double s, int n, double[][][] d) { return io(s, n, -1, d); }
        public int readData3D(int s, int n, byte[] d) { return io(s, n, -1, d); }
        public int readData3D(int s, int n, short[] d) { return io(s, n, -1, d); }
        public int readData3D(int s, int n, int[] d) { return io(s, n, -1, d); }
        public int readData3D(int s, int n, long[] d) { return io(s, n, -1, d); }
        public int readData3D(int s, int n, float[] d) { return io(s, n, -1, d); }
        public int readData3D(int s, int n, double[] d) { return io(s, n, -1, d); }
    }

    /** Writes the curve of the logging ID; arguments as for the reader (w is the array). */
    static final class Writer extends BaseWriter {

        private final Store store;
        private int id;

        Writer(Store store, LoggingProperties lp) {
            this.store = store;
            id = lp.getID();
        }

        @Override public void reset(LoggingProperties lp) { id = lp.getID(); }
        private int io(Number s, int n, int array, Object d) { return store.io(id, true, s, n, array, d); }

        public int writeData1D(double s, int n, byte[] d) { return io(s, n, -1, d); }
        public int writeData1D(double s, int n, short[] d) { return io(s, n, -1, d); }
        public int writeData1D(double s, int n, int[] d) { return io(s, n, -1, d); }
        public int writeData1D(double s, int n, long[] d) { return io(s, n, -1, d); }
        public int writeData1D(double s, int n, float[] d) { return io(s, n, -1, d); }
        public int writeData1D(double s, int n, double[] d) { return io(s, n, -1, d); }
        public int writeData1D(int s, int n, byte[] d) { return io(s, n, -1, d); }
        public int writeData1D(int s, int n, short[] d) { return io(s, n, -1, d); }
        public int writeData1D(int s, int n, int[] d) { return io(s, n, -1, d); }
        public int writeData1D(int s, int n, long[] d) { return io(s, n, -1, d); }
        public int writeData1D(int s, int n, float[] d) { return io(s, n, -1, d); }
        public int writeData1D(int s, int n, double[] d) { return io(s, n, -1, d); }
        public int writeData2D(int s, int n, byte[] d) { return io(s, n, -1, d); }
        public int writeData2D(int s, int n, short[] d) { return io(s, n, -1, d); }
        public int writeData2D(int s, int n, int[] d) { return io(s, n, -1, d); }
        public int writeData2D(int s, int n, long[] d) { return io(s, n, -1, d); }
        public int writeData2D(int s, int n, float[] d) { return io(s, n, -1, d); }
        public int writeData2D(int s, int n, double[] d) { return io(s, n, -1, d); }
        public int writeData2D(double s, int n, byte[][] d) { return io(s, n, -1, d); }
        public int writeData2D(double s, int n, short[][] d) { return io(s, n, -1, d); }
        public int writeData2D(double s, int n, int[][] d) { return io(s, n, -1, d); }
        public int writeData2D(double s, int n, long[][] d) { return io(s, n, -1, d); }
        public int writeData2D(double s, int n, float[][] d) { return io(s, n, -1, d); }
        public int writeData2D(double s, int n, double[][] d) { return io(s, n, -1, d); }
        public int writeData3D(int s, int n, byte[] d) { return io(s, n, -1, d); }
        public int writeData3D(int s, int n, short[] d) { return io(s, n, -1, d); }
        public int writeData3D(int s, int n, int[] d) { return io(s, n, -1, d); }
        public int writeData3D(int s, int n, long[] d) { return io(s, n, -1, d); }
        public int writeData3D(int s, int n, float[] d) { return io(s, n, -1, d); }
        public int writeData3D(int s, int n, double[] d) { return io(s, n, -1, d); }
        public int writeData3D(int s, int n, int w, byte[] d) { return io(s, n, w, d); }
        public int writeData3D(int s, int n, int w, short[] d) { return io(s, n, w, d); }
        public int writeData3D(int s, int n, int w, int[] d) { return io(s, n, w, d); }
        public int writeData3D(int s, int n, int w, long[] d) { return io(s, n, w, d); }
        public int writeData3D(int s, int n, int w, float[] d) { return io(s, n, w, d); }
        public int writeData3D(int s, int n, int w, double[] d) { return io(s, n, w, d); }
        public int writeData3D(double s, int n, int w, byte[][] d) { return io(s, n, w, d); }
        public int writeData3D(double s, int n, int w, short[][] d) { return io(s, n, w, d); }
        public int writeData3D(double s, int n, int w, int[][] d) { return io(s, n, w, d); }
        public int writeData3D(double s, int n, int w, long[][] d) { return io(s, n, w, d); }
        public int writeData3D(double s, int n, int w, float[][] d) { return io(s, n, w, d); }
        public int writeData3D(double s, int n, int w, double[][] d) { return io(s, n, w, d); }
        public int writeData3D(double s, int n, byte[][][] d) { return io(s, n, -1, d); }
        public int writeData3D(double s, int n, short[][][] d) { return io(s, n, -1, d); }
        public int writeData3D(double s, int n, int[][][] d) { return io(s, n, -1, d); }
        public int writeData3D(double s, int n, long[][][] d) { return io(s, n, -1, d); }
        public int writeData3D(double s, int n, float[][][] d) { return io(s, n, -1, d); }
        public int writeData3D(double s, int n, double[][][] d) { return io(s, n, -1, d); }
    }
}
