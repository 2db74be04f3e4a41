/*
 * Wraps an existing LogCategory and serves its curves and tables from two in-memory pools, a curve
 * pool and a table pool, both built from the wrapped category with this object as their owner.
 * Name lookups try the curve pool first and then the table pool. Index lookups see the curve
 * pool's entries first, followed by the table pool's. Depth range, depth unit, depth level and
 * logging IDs are read from the wrapped category. Category properties are kept in a separate
 * object that is read and written only through CategoryHelper. Save calls go to both pools, curves
 * before tables, and copyLoggingFrom copies 1D, 2D and 3D curve data into new cached curves that
 * are added to the curve pool.
 */
package cif.dataengine.cachedio;

import cif.base.Global;
import cif.dataengine.IDataFormat;
import cif.dataengine.ProgressInfo;
import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.Curve1D;
import cif.dataengine.io.Curve2D;
import cif.dataengine.io.Curve3D;
import cif.dataengine.io.CurveXD;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve;
import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.LogCurve2D;
import cif.dataengine.io.LogCurve3D;
import cif.dataengine.io.LogDocument;
import cif.dataengine.io.LogImageSet;
import cif.dataengine.io.LogTDSCurve;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.Logging;
import cif.dataengine.io.LoggingProperties;
import cif.dataengine.io.TableRecords;
import cif.dataengine.io.WellProperties;
import cif.dataengine.paramcard.AbstractParamCard;

import java.util.ArrayList;

/**
 * 对一个类别的曲线和表进行缓存的类别，曲线和表分别保存在曲线缓存池和表缓存池中。
 */
public final class CachedCategory extends LogCategory {

    /**
     * Its entries take indices 0 to size-1 in getLogging(int), ahead of every table.
     */
    private CachedLogCurvePool curvePool;
    /**
     * The category passed to the constructor; depth and logging-ID queries are forwarded to it on
     * every call.
     */
    private final LogCategory category;
    /**
     * Held apart from the wrapped category's properties; it is filled through
     * CategoryHelper.copyOf and changed only by modifyCategoryProperties.
     */
    private final CategoryProperties properties;
    private CachedLogTablePool tablePool;

    private Logging createCachedLogging(Logging srcLogging) {

        return null;
    }

    /**
     * Both pools are built before category and properties are assigned, so anything the pool
     * constructors call back on this sees those two fields still null; keep that in mind before
     * reordering these steps.
     */
    public CachedCategory(LogCategory cate) {
        super(cate.getLogWell(), cate.getCategoryName());


        this.curvePool = new CachedLogCurvePool(cate, this);
        this.tablePool = new CachedLogTablePool(cate, this);

        this.category = cate;
        this.properties = CategoryHelper.copyOf(cate.getCategoryProperties());
    }

    @Override
    public CategoryProperties getCategoryProperties() {
        return CategoryHelper.copyOf(this.properties);
    }

    /**
     * Writes cp into the held properties through CategoryHelper.copy and returns true whatever cp
     * holds; the wrapped category is not touched here.
     */
    @Override
    public boolean modifyCategoryProperties(CategoryProperties cp) {
        CategoryHelper.copy(cp, this.properties);
        return true;
    }

    @Override
    public void listLogging() {
    }

    @Override
    public void removeAllBufferedTarget() {
    }

    /**
     * A null or blank name returns -1 at once. Otherwise the curve pool is tried before the table
     * pool and the first successful delete returns 0, so when a curve and a table share a name,
     * one call removes only the curve.
     */
    @Override
    public int deleteLogging(String loggingName) {
        if (loggingName == null || "".equals(loggingName.trim())) {
            return -1;
        }
        if (curvePool.delete(loggingName)) {
            return 0;
        } else if (tablePool.delete(loggingName)) {
            return 0;
        }
        return -1;
    }

    @Override
    public LogCurve createCurve(CurveXD curveXD) {
        return curvePool.createCurve(curveXD);
    }

    @Override
    public LogTable createTable(String tableName, String templateName, byte type, TableRecords recs) {
        return tablePool.createTable(tableName, templateName, type, recs);
    }

    /**
     * Type code 1 selects one-dimensional curves and 2 two-dimensional ones; the curve pool
     * resolves the index or name within that type and the result is cast to the matching
     * interface.
     */
    @Override
    public LogCurve1D getLogCurve1D(int index) {
        return (LogCurve1D) curvePool.getSpecifiedLogging(index, (byte) 1);
    }

    @Override
    public LogCurve2D getLogCurve2D(int index) {
        return (LogCurve2D) curvePool.getSpecifiedLogging(index, (byte) 2);
    }

    @Override
    public LogCurve1D getLogCurve1D(String curveName) {
        return (LogCurve1D) curvePool.getSpecifiedLogging(curveName, (byte) 1);
    }

    @Override
    public LogCurve2D getLogCurve2D(String curveName) {
        return (LogCurve2D) curvePool.getSpecifiedLogging(curveName, (byte) 2);
    }

    @Override
    public LogCurve getLogCurve(int index) {
        return this.curvePool.get(index);
    }

    @Override
    public LogCurve getLogCurve(String curveName) {
        return this.curvePool.get(curveName);
    }

    @Override
    public ProgressInfo getProgressInfo() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Forwarded to the wrapped category, so IDs come from the source and not from the pools.
     */
    @Override
    public int getLoggingID(String longName) {
        return this.category.getLoggingID(longName);
    }

    @Override
    public LogTable getLogDiscreteTable(String tableName) {
        return tablePool.getLogDiscreteTable(tableName);
    }

    @Override
    public LogTable getLogDiscreteTable(int index) {
        return tablePool.getLogDiscreteTable(index);
    }

    @Override
    public int getLogDiscreteTableCount() {
        return tablePool.getLogDiscreteTableCount();
    }

    @Override
    public int deleteAllLoggings() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Read from the wrapped category on each call, not from the held properties copy, so
     * modifyCategoryProperties does not change what these return.
     */
    @Override
    public double getCategoryStartDepth() {
        return this.category.getCategoryStartDepth();
    }

    @Override
    public double getCategoryEndDepth() {
        return this.category.getCategoryEndDepth();
    }

    @Override
    public String getCategoryDepthUnit() {
        return this.category.getCategoryDepthUnit();
    }

    public void save(LogCurve curve) {
        this.curvePool.save(curve);
    }

    public void save(LogTable table) {
        this.tablePool.save(table);
    }

    public void saveCurveByName(String name) {
        this.curvePool.save(name);
    }

    public void saveTableByName(String name) {
        this.tablePool.save(name);
    }

    /**
     * The name may belong to either a curve or a table, so both pools are asked to save it.
     */
    public void saveLoggingByName(String loggingName) {
        this.curvePool.save(loggingName);
        this.tablePool.save(loggingName);
    }

    /**
     * Curves are saved before tables.
     */
    public void save() {
        this.curvePool.save();
        this.tablePool.save();
    }

    /**
     * Curves are searched first, so a table with the same name as a curve cannot be reached
     * through this method.
     */
    @Override
    public Logging getLogging(String loggingName) {
        Logging logging = this.curvePool.get(loggingName);
        if (logging != null) {
            return logging;
        }

        return this.tablePool.get(loggingName);
    }

    @Override
    public int getLogCurve1DCount() {
        return getSpecifiedLoggingNum((byte) 1);
    }

    @Override
    public int getLogCurve2DCount() {
        return getSpecifiedLoggingNum((byte) 2);
    }

    /**
     * Uses one index space with curves first. Example: with 3 cached curves and 2 tables, index 2
     * is the last curve, and index 3 becomes table index 3 - 3 = 0, index 4 becomes table 1. Any
     * index below the curve count, including a negative one, goes to the curve pool.
     */
    @Override
    public Logging getLogging(int index) {
        int curveCount = this.curvePool.getCachedPoolSize();
        if (index < curveCount) {
            return this.curvePool.get(index);
        } else {
            return this.tablePool.get(index - curveCount);
        }
    }

    /**
     * The sum of both pool sizes, which matches the index range accepted by getLogging(int).
     */
    @Override
    public int getLoggingCount() {
        return this.curvePool.getCachedPoolSize() + this.tablePool.getCachedPoolSize();
    }

    @Override
    public LogTable getLogCommonTable(String tableName) {
        return this.tablePool.getLogCommonTable(tableName);
    }

    @Override
    public LogTable getLogCommonTable(int index) {
        return this.tablePool.getLogCommonTable(index);
    }

    @Override
    public int getLogCommonTableCount() {
        return this.tablePool.getLogCommonTableCount();
    }

    @Override
    public LogTable getLogParaTable(String tableName) {
        return this.tablePool.getLogParamTable(tableName);
    }

    @Override
    public LogTable getLogParaTable(int index) {
        return this.tablePool.getLogParamTable(index);
    }

    @Override
    public int getLogParaTableCount() {
        return this.tablePool.getLogParamTableCount();
    }

    /**
     * Walks every entry of both pools and counts those whose type code equals loggingType, so
     * getLogCurve1DCount and getLogCurve2DCount count matches in the table pool as well.
     */
    @Override
    public int getSpecifiedLoggingNum(byte loggingType) {
        int loggingNum = 0;
        Logging logging = null;
        for (int i = 0; i < this.curvePool.getCachedPoolSize(); i++) {
            logging = this.curvePool.get(i);
            if (logging.getLoggingType() == loggingType) {
                loggingNum++;
            }
        }
        for (int i = 0; i < this.tablePool.getCachedPoolSize(); i++) {
            logging = this.tablePool.get(i);
            if (logging.getLoggingType() == loggingType) {
                loggingNum++;
            }
        }

        return loggingNum;
    }

    /**
     * Type codes 1 to 3 are searched in the curve pool only and any other code in the table pool
     * only. Names are compared ignoring case, the first match wins, and null is returned when
     * nothing matches, including when loggingName is null, because equalsIgnoreCase(null) is
     * false.
     */
    @Override
    public Logging getSpecifiedLogging(String loggingName, byte loggingType) {
        Logging foundLogging = null;
        Logging logging = null;
        // 类型1~3为曲线，其余为表
        if (loggingType >= 1 && loggingType <= 3) {
            for (int i = 0; i < this.curvePool.getCachedPoolSize(); i++) {
                logging = this.curvePool.get(i);
                if (logging.getLoggingType() == loggingType && logging.getName().equalsIgnoreCase(loggingName)) {
                    foundLogging = logging;
                    break;
                }
            }
        } else {
            for (int i = 0; i < this.tablePool.getCachedPoolSize(); i++) {
                logging = this.tablePool.get(i);
                if (logging.getLoggingType() == loggingType && logging.getName().equalsIgnoreCase(loggingName)) {
                    foundLogging = logging;
                    break;
                }
            }
        }
        return foundLogging;
    }

    /**
     * Type codes 1 to 3 go to the curve pool. Code 5 maps to common tables, 6 to parameter tables,
     * 7 to discrete tables and 8 to depth-reference tables. Any other code, including 4, returns
     * null.
     */
    @Override
    public Logging getSpecifiedLogging(int index, byte loggingType) {
        if (loggingType >= 1 && loggingType <= 3) {
            return this.curvePool.getSpecifiedLogging(index, loggingType);
        } else if (loggingType == 5) {
            return this.tablePool.getLogCommonTable(index);
        } else if (loggingType == 6) {
            return this.tablePool.getLogParamTable(index);
        } else if (loggingType == 7) {
            return this.tablePool.getLogDiscreteTable(index);
        } else if (loggingType == 8) {
            return this.tablePool.getDepthReferenceTable(index);
        }
        return null;
    }

    @Override
    public boolean modifyCategoryDepthRange(double sDep, double eDep) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public double getCategoryDepthLevel() {
        return this.category.getCategoryDepthLevel();
    }

    /**
     * Package-private; returns the curve pool's answer for whether this curve is new.
     */
    boolean isNewCurve(LogCurve curve) {
        return this.curvePool.isNew(curve);
    }

    @Override
    public boolean createDocument(String docName, String filePath) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public LogDocument createDocument(String docName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean rename(String newCategoryName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The copy is named after the source plus curveSuffix, and -1 is returned if any curve or
     * table already has that name. A null suffix appends the text "null" through string
     * concatenation. Curve types 1 to 3 are copied into a new cached curve that is added to the
     * curve pool, and 0 is returned. Types 4 to 6 throw, and any other type returns 0 without
     * copying anything.
     */
    @Override
    public int copyLoggingFrom(Logging srcLogging, String curveSuffix) {
        Logging destLogging = getLogging(srcLogging.getName() + curveSuffix);

        if (destLogging != null) {
            return -1;
        }

        int sampleCount = 0;
        int readCount = 0;
        double startDepth = 0L;

        byte loggingType = srcLogging.getLoggingType();
        switch (loggingType) {
            // Each descriptor of the source is set by hand on a fresh Curve1D, then the data is
            // copied with the same start depth.
            case 1:
                LogCurve1D logCurve = (LogCurve1D) srcLogging;
                Curve1D curve1D = new Curve1D();
                curve1D.setCurveName(logCurve.getName() + curveSuffix);
                curve1D.setCurveType(logCurve.getLoggingType());
                curve1D.setCurveUnit(logCurve.getCurveUnit());
                curve1D.setDataType(logCurve.getDataType());
                curve1D.setDepthLevel(logCurve.getDepthLevel());
                curve1D.setDepthUnit(logCurve.getDepthUnit());
                curve1D.setStartDepth(logCurve.getStartDepth());
                curve1D.setEndDepth(logCurve.getEndDepth());

                curve1D.setLeftScale(logCurve.getLeftScale());
                curve1D.setRightScale(logCurve.getRightScale());

                // The array holds the full depth sample count, so the whole curve is read and
                // written in one call and memory grows with curve length.
                float[] floatValues = new float[logCurve.getDepthSampleCount()];
                logCurve.readData(logCurve.getStartDepth(), floatValues.length, floatValues, null);

                LogCurve1D destCurve1D = new CachedCurve1D(this, curve1D);
                destCurve1D.writeData(logCurve.getStartDepth(), floatValues.length, floatValues, null);
                this.curvePool.addNewCurve(destCurve1D);

                floatValues = null;
                break;
            case 2:
                LogCurve2D logCurve2D = (LogCurve2D) srcLogging;

                int sampleNum = logCurve2D.getTimeSampleCount();
                // The descriptor is built from the source by CategoryHelper.createCurve2D, and
                // only its name is changed afterwards.
                Curve2D curve2D = CategoryHelper.createCurve2D(logCurve2D);
                curve2D.setCurveName(logCurve2D.getName() + curveSuffix);

                LogCurve2D destCurve2D = new CachedCurve2D(this, curve2D);
                // 一次读取的值
                int perdatanum = 40960 / (Global.sizeof(destCurve2D.getDataType()) * (sampleNum));
                if (perdatanum < 1) {
                    perdatanum = 1;
                }
                float[][] contents2D = new float[perdatanum][sampleNum];
                // The row count comes from the new curve, not the source.
                sampleCount = destCurve2D.getDepthSampleCount();
                readCount = 0;
                startDepth = logCurve2D.getStartDepth();
                double lev = logCurve2D.getDepthLevel();

                // Each chunk's depth is computed as startDepth + i * lev instead of being added up
                // step by step, so rounding does not build up. Example: with 250 rows and 102 per
                // chunk, reads start at rows 0, 102 and 204. The last read asks for 102 rows, but
                // only readCount rows are written.
                for (int i = 0; i < sampleCount; i += perdatanum) {

                    readCount = logCurve2D.readData(startDepth + i * lev, perdatanum, contents2D, null);

                    destCurve2D.writeData(startDepth + i * lev, readCount, contents2D, null);
                }

                this.curvePool.addNewCurve(destCurve2D);

                contents2D = null;
                break;
            // Uses the same chunking as the 2D case, applied to each array in turn. The chunk
            // width uses the time sample count of one array, because each read and write moves
            // only array k.
            case 3:
                LogCurve3D logCurve3D = (LogCurve3D) srcLogging;
                Curve3D curve3D = CategoryHelper.createCurve3D(logCurve3D);
                curve3D.setCurveName(logCurve3D.getName() + curveSuffix);

                LogCurve3D destCurve3D = new CachedCurve3D(this, curve3D);
                sampleCount = destCurve3D.getDepthSampleCount();
                startDepth = logCurve3D.getStartDepth();
                lev = logCurve3D.getDepthLevel();
                int perdatanum3D = 40960 / (Global.sizeof(destCurve3D.getDataType()) * (logCurve3D.getTimeSampleCount()));
                int arrayCount = logCurve3D.getArrayNum();
                if (perdatanum3D < 1) {
                    perdatanum3D = 1;
                }

                // One buffer is reused for every chunk of every array. The outer loop goes over
                // arrays and the inner loop over depth, so each array is copied completely before
                // the next one starts.
                float[][] contents = new float[perdatanum3D][logCurve3D.getTimeSampleCount()];
                for (int k = 0; k < arrayCount; k++) {
                    for (int j = 0; j < sampleCount; j += perdatanum3D) {
                        readCount = logCurve3D.readData(startDepth + j * lev, perdatanum3D, k, contents, null);
                        destCurve3D.writeData(startDepth + j * lev, k, readCount, contents, null);
                    }
                }

                this.curvePool.addNewCurve(destCurve3D);

                break;
            case 4:
            case 5:
            case 6:
                throw new UnsupportedOperationException("Not supported yet.");
            default:
                break;
        }

        return 0;
    }

    @Override
    public int deleteLoggings(byte loggingType) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int deleteLoggings(String[] loggingNames) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int renameCurves(String[] strs, String prephix, String postfix) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int saveAsLogging(String originLoggingName, String destLoggingName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int modifyCategoryDepthUnit(String newDepthUnit) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns the same object that was passed to the constructor.
     */
    public LogCategory getCategory() {
        return category;
    }

    @Override
    public WellProperties getWellProperties() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int removeAllRecycledLoggings() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int restoreAllRecycledLoggings() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int deleteLoggingToRecycled(String loggingName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int deleteAllLoggingToRecycled() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ArrayList<LoggingProperties> getRecycledLoggingProperties() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Throws IllegalArgumentException, not UnsupportedOperationException, so callers that catch
     * only the latter will not catch it here.
     */
    @Override
    public IDataFormat getDataFormat() {
        throw new IllegalArgumentException("Cached LogCategory is not existed IDataFormat");
    }

    @Override
    public AbstractParamCard getParamCard() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int removeRecycledLogging(LoggingProperties recycledLoggingProperties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int restoreRecycledLogging(LoggingProperties recycledLoggingProperties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public long getRecycledLoggingDeleteTime(LoggingProperties recycledLoggingProperties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns false. The recycle-bin methods of this class all throw
     * UnsupportedOperationException, so callers should check this before using them.
     */
    @Override
    public boolean isSupportRecycled() {
        return false;
    }

    @Override
    public LogTDSCurve createTDSCurve(String tdsFileName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean close() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setWellProperties(WellProperties wellProperties) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public LogCurve createCurve(CurveXD curveXD, boolean isCleaningData) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addImageSetToList(LogImageSet imageSet) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
