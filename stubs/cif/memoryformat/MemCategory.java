/*
 * Stand-in for a data-format plug-in of the platform (the "memory format"), for tests and the
 * example: a category is the file "name.cifp" in its well's folder; its loggings stay in memory in
 * the Store kept for that file. The logging list follows the store at every access (listCreated
 * stays false), keeping the objects made before. The depth range is the one last given to
 * modifyCategoryDepthRange, else the span of the curves; level and unit are the first curve's.
 * Tables keep a copy of their records; documents are names; param cards are bytes by name; well
 * properties given to the category stay in memory.
 */
package cif.memoryformat;

import cif.dataengine.IDataFormat;
import cif.dataengine.ProgressInfo;
import cif.dataengine.cachedio.CategoryHelper;
import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.Curve2D;
import cif.dataengine.io.Curve3D;
import cif.dataengine.io.CurveXD;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve;
import cif.dataengine.io.LogDocument;
import cif.dataengine.io.LogImageSet;
import cif.dataengine.io.LogTDSCurve;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.LogWell;
import cif.dataengine.io.Logging;
import cif.dataengine.io.LoggingProperties;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;
import cif.dataengine.io.WellProperties;
import cif.dataengine.paramcard.AbstractParamCard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

public class MemCategory extends LogCategory {

    private final Store store;
    /** The logging objects made for the store's entries. */
    private final Map<Store.Entry, Logging> made = new IdentityHashMap<Store.Entry, Logging>();

    public MemCategory(LogWell logWell, String categoryName) {
        super(logWell, categoryName);
        store = Store.of(new File(MemWell.dir(logWell), categoryName + MemWell.SUFFIX));
    }

    @Override
    public void listLogging() {
        made.keySet().retainAll(store.entries);
        loggingList = new ArrayList<Logging>();
        for (Store.Entry e : store.entries) {
            loggingList.add(made.computeIfAbsent(e, k -> k.type == 1 ? new MemCurve1D(this, k) : k.type == 2
                    ? new MemCurve2D(this, k) : k.type == 3 ? new MemCurve3D(this, k) : k.type == 4
                    ? new Document(this, k) : new Table(this, k)));
        }
    }

    /**
     * A curve of the descriptor's kind (Curve1D, 2D, 3D) with null samples; an existing curve of
     * that name is returned as it is. Null for a bad name, data type (1-6), depths or size.
     */
    @Override
    public LogCurve createCurve(CurveXD curve) {
        Logging old = curve == null ? null : getLogging(curve.getCurveName());
        if (old != null || curve == null) {
            return old instanceof LogCurve ? (LogCurve) old : null;
        }
        byte type = (byte) (curve instanceof Curve3D ? 3 : curve instanceof Curve2D ? 2 : 1);
        LoggingProperties lp = new LoggingProperties();
        lp.initLoggingPropertiesFrom(curve);
        lp.initSubLoggingType(curve.getSubCurveType());
        if (!MemDataSource.valid(curve.getCurveName()) || lp.getDataType() < 1 || lp.getDataType() > 6
                || !(lp.getDepthLevel() > 0) || !(lp.getEndDepth() >= lp.getStartDepth())
                || (type > 1 && lp.getTimeSampleNum() < 1) || (type == 3 && lp.getArrayNum() < 1)) {
            lastErrorMsg = "Cannot create curve " + curve.getCurveName();
            return null;
        }
        Store.Entry e = store.add(curve.getCurveName(), type, lp);
        e.depth(lp.getStartDepth(), lp.getEndDepth(), lp.getDepthLevel());
        return (LogCurve) getLogging(e.name);
    }

    /** A table of type 5-8 with a copy of the records; tableDesc is its template name. */
    @Override
    public LogTable createTable(String tableName, String tableDesc, byte tableType, TableRecords records) {
        if (!MemDataSource.valid(tableName) || tableType < 5 || tableType > 8 || getLogging(tableName) != null) {
            lastErrorMsg = "Cannot create table " + tableName;
            return null;
        }
        Store.Entry e = store.add(tableName, tableType, new LoggingProperties());
        e.records = Store.copy(records);
        e.template = tableDesc == null ? "" : tableDesc;
        return (LogTable) getLogging(e.name);
    }

    /** The document of that name (made when there is none); documents are names only. */
    @Override
    public LogDocument createDocument(String docName) {
        if (getLogging(docName) == null && MemDataSource.valid(docName)) {
            store.add(docName, (byte) 4, new LoggingProperties());
        }
        return getLogging(docName) instanceof LogDocument ? (LogDocument) getLogging(docName) : null;
    }

    /** 0, or -1 when there is no logging of that name. */
    @Override
    public int deleteLogging(String loggingName) {
        return store.entries.remove(store.find(loggingName)) ? 0 : -1;
    }

    @Override
    public int getLoggingID(String loggingName) {
        Store.Entry e = store.find(loggingName);
        return e == null ? -1 : e.id;
    }

    /** Writes out what the curves hold in their buffers. */
    @Override
    public void removeAllBufferedTarget() {
        loggingList.stream().filter(l -> l instanceof LogCurve).forEach(l -> ((LogCurve) l).flush());
    }

    @Override
    public CategoryProperties getCategoryProperties() {
        CategoryProperties result = CategoryHelper.copyOf(store.properties);
        result.setCategoryName(categoryName);
        return result;
    }

    @Override
    public boolean modifyCategoryDepthRange(double startDepth, double endDepth) {
        store.depthRange = new double[] {startDepth, endDepth};
        return true;
    }

    @Override
    public double getCategoryStartDepth() {
        return store.depthRange != null ? store.depthRange[0] : span(true);
    }

    @Override
    public double getCategoryEndDepth() {
        return store.depthRange != null ? store.depthRange[1] : span(false);
    }

    private double span(boolean start) {
        double result = -99999;
        for (int i = 0; i < getLogCurveCount(); i++) {
            double depth = start ? getLogCurve(i).getStartDepth() : getLogCurve(i).getEndDepth();
            result = i == 0 || (start ? depth < result : depth > result) ? depth : result;
        }
        return result;
    }

    @Override public double getCategoryDepthLevel() { return getLogCurveCount() == 0 ? -99999 : getLogCurve(0).getDepthLevel(); }
    @Override public String getCategoryDepthUnit() { return getLogCurveCount() == 0 ? "" : getLogCurve(0).getDepthUnit(); }
    /** The well's properties until the category is given its own (kept in memory). */
    @Override
    public WellProperties getWellProperties() {
        return store.wellProperties != null ? store.wellProperties : logWell.getWellProperties();
    }

    @Override
    public void setWellProperties(WellProperties wellProperties) {
        store.wellProperties = wellProperties;
    }

    @Override public IDataFormat getDataFormat() { return store.format; }
    @Override public AbstractParamCard getParamCard() { return new ParamCard(this, store); }

    @Override public boolean close() { throw Store.no(); }
    @Override public boolean modifyCategoryProperties(CategoryProperties prop) { throw Store.no(); }
    @Override public LogCurve createCurve(CurveXD curve, boolean forceRefresh) { throw Store.no(); }
    @Override public boolean createDocument(String docName, String fileName) { throw Store.no(); }
    @Override public LogTDSCurve createTDSCurve(String curveName) { throw Store.no(); }
    @Override public void addImageSetToList(LogImageSet imageSet) { throw Store.no(); }
    @Override public ProgressInfo getProgressInfo() { throw Store.no(); }
    @Override public boolean rename(String newName) { throw Store.no(); }
    @Override public int copyLoggingFrom(Logging logging, String newLoggingName) { throw Store.no(); }
    @Override public int deleteLoggings(byte loggingType) { throw Store.no(); }
    @Override public int deleteLoggings(String[] loggingNames) { throw Store.no(); }
    @Override public int deleteAllLoggings() { throw Store.no(); }
    @Override public int renameCurves(String[] curveNames, String prefix, String suffix) { throw Store.no(); }
    @Override public int saveAsLogging(String destCategory, String filter) { throw Store.no(); }
    @Override public int modifyCategoryDepthUnit(String unit) { throw Store.no(); }
    @Override public ArrayList<LoggingProperties> getRecycledLoggingProperties() { throw Store.no(); }
    @Override public int removeRecycledLogging(LoggingProperties logProp) { throw Store.no(); }
    @Override public int removeAllRecycledLoggings() { throw Store.no(); }
    @Override public int restoreRecycledLogging(LoggingProperties logProp) { throw Store.no(); }
    @Override public long getRecycledLoggingDeleteTime(LoggingProperties logProp) { throw Store.no(); }
    @Override public int restoreAllRecycledLoggings() { throw Store.no(); }
    @Override public int deleteLoggingToRecycled(String loggingName) { throw Store.no(); }
    @Override public int deleteAllLoggingToRecycled() { throw Store.no(); }
    @Override public boolean isSupportRecycled() { throw Store.no(); }

    /** A table (common 5, parameter 6, discrete 7, depth index 8); reads give copies, calls return 0. */
    static final class Table extends LogTable {

        private final Store.Entry entry;

        Table(LogCategory category, Store.Entry entry) {
            super(category, entry.name);
            this.entry = entry;
            loggingType = entry.type;
        }

        @Override public String getName() { return entry.name; }
        @Override public int getLoggingID() { return entry.id; }
        @Override public String getTableTemplateFileName() { return entry.template; }
        @Override public int getRowCount() { return entry.records.getRecordsNum(); }
        @Override public int getColumnCount() { return entry.records.getTableFields().getFieldNum(); }
        @Override public int readTableFields(TableFields fields) { Store.copy(entry.records.getTableFields(), fields); return 0; }
        @Override public int writeTableRecords(TableRecords records) { entry.records = Store.copy(records); return 0; }
        @Override public int readTableRecords(TableRecords records) { return readTableRecords(0, getRowCount(), records); }
        @Override protected boolean checkBufferRecords() { bufferRecords = entry.records; return true; }

        @Override
        public LoggingProperties getLoggingProperties() {
            entry.lp.initTable(getColumnCount(), getRowCount(), entry.template);
            return entry.lp;
        }

        @Override
        public boolean rename(String newName) {
            boolean done = entry.rename(newName);
            loggingName = entry.name;
            return done;
        }

        /** Rows startIndex .. startIndex + recordCount - 1 that exist. */
        @Override
        public int readTableRecords(int startIndex, int recordCount, TableRecords records) {
            records.init(0, Store.copy(entry.records.getTableFields(), new TableFields()));
            records.appendTableRecords(entry.records);
            for (int i = records.getRecordsNum() - 1; i >= 0; i--) {
                if (i < startIndex || i >= startIndex + recordCount) {
                    records.deleteTableRecords(i);
                }
            }
            return 0;
        }
    }

    /** A document: a name only (no class of the project reads or writes one). */
    static final class Document extends LogDocument {

        private final Store.Entry entry;

        Document(LogCategory category, Store.Entry entry) {
            super(category, entry.name);
            this.entry = entry;
        }

        @Override public String getName() { return entry.name; }
        @Override public int getLoggingID() { return entry.id; }
        @Override public LoggingProperties getLoggingProperties() { return entry.lp; }
        @Override public boolean rename(String newName) { throw Store.no(); }
        @Override public int readDoc(long position, int size, byte[] buffer) { throw Store.no(); }
        @Override public int writeDoc(long position, int size, byte[] buffer) { throw Store.no(); }
        @Override public void flushDoc() { throw Store.no(); }
        @Override public int readDoc(String fileName) { throw Store.no(); }
        @Override public ProgressInfo getProgressInfo() { throw Store.no(); }
    }

    /** The category's param cards: bytes by name (e.g. "deep_2.card"). */
    static final class ParamCard extends AbstractParamCard {

        private final Store store;

        ParamCard(LogCategory category, Store store) {
            this.category = category;
            this.store = store;
        }

        @Override
        public boolean setParamCardOutputStream(String name, ByteArrayOutputStream dataOutStream) {
            store.cards.put(name, dataOutStream.toByteArray());
            return true;
        }

        /** The names ending with the suffix, ignoring case. */
        @Override
        public String[] getParamCardNames(String suffix) {
            return store.cards.keySet().stream().filter(n -> n.toLowerCase().endsWith(suffix.toLowerCase()))
                    .toArray(String[]::new);
        }

        @Override public String[] getParamCardNames() { throw Store.no(); }
        @Override public InputStream getParamCardInputStream(String name) { throw Store.no(); }
        @Override public boolean deleteParamCard(String name) { throw Store.no(); }
        @Override public boolean deleteParamCards(String[] names) { throw Store.no(); }
        @Override public boolean deleteAllParamCards() { throw Store.no(); }
        @Override public boolean renameParamCard(String oldName, String newName) { throw Store.no(); }
    }
}
