/*
 * Pairs a table or curve taken from a category with a lazily built in-memory copy, and answers
 * change and name questions from that copy. Until getLogging or setMemoryLogging supplies a copy,
 * every is...Changed check returns false and names come from the source object, so a wrapper
 * nobody has read reports no pending changes. Change tracking works only through the capability
 * interfaces the copy implements, and a copy lacking one reports no change of that kind.
 */
package cif.dataengine.cachedio;

import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve1D;
import cif.dataengine.io.LogCurve2D;
import cif.dataengine.io.LogCurve3D;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.Logging;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;

class CachedLogging<E extends Logging> { //实例缓存

    /**
     * Source object; it is never replaced, and its name is used whenever no copy supplies one.
     */
    private final E logging; //某一具体的实例
    private boolean delete;  //是否删除标志
    private E memoryLogging; //从磁盘文件中读入内存实例
    private final LogCategory category;

    CachedLogging(LogCategory category, E logging) {
        this.logging = logging;
        this.category = category;
        this.delete = false;
        this.memoryLogging = null;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setMemoryLogging(E logging) {
        this.memoryLogging = logging;
    }

    public boolean isDataChanged() {
        return memoryLogging instanceof DataChangedSupport && ((DataChangedSupport) memoryLogging).isDataChanged();
    }

    public void setDataChanged(boolean changed) {
        if (memoryLogging instanceof DataChangedSupport) {
            ((DataChangedSupport) memoryLogging).setDataChanged(changed);
        }
    }

    public boolean isDepthChanged() {
        return memoryLogging instanceof DepthChangedSupport && ((DepthChangedSupport) memoryLogging).isDepthChanged();
    }

    public void setDepthChanged(boolean changed) {
        if (memoryLogging instanceof DepthChangedSupport) {
            ((DepthChangedSupport) memoryLogging).setDepthChanged(changed);
        }
    }

    public boolean isNameChanged() {
        //名称是否改变,因CachedLogging是对Logging进行了包装,可扩展功能,所以此处直接判断memoryLogging是否包含此功能
        return memoryLogging instanceof NameChangedSupport && ((NameChangedSupport) memoryLogging).isNameChanged();
    }

    public boolean isPropertiesChanged() {
        return memoryLogging instanceof PropertyChangedSupport && ((PropertyChangedSupport) memoryLogging).isPropertiesChanged();
    }

    /**
     * With a CachedTable copy, this is the name the copy was created with or last given by
     * setOrgName, which save uses to find the table in the category.
     */
    public String getOrgName() {
        if (memoryLogging instanceof NameChangedSupport) {
            return ((NameChangedSupport) memoryLogging).getOriginalName();
        } else {
            return logging.getName();
        }
    }

    /**
     * No effect without a NameChangedSupport copy.
     */
    public void setOrgName(String orgName) {
        if (memoryLogging instanceof NameChangedSupport) {
            ((NameChangedSupport) memoryLogging).setOriginalName(orgName);
        }
    }

    public String getName() {
        if (memoryLogging != null) {
            return memoryLogging.getName();
        }
        return logging.getName();
    }

    /**
     * The copy is built once and reused, so edits made to it persist until save. For a type that
     * gets no copy, createCachedLogging returns null, the field stays null, and each call tries
     * again.
     */
    public E getLogging() {
        if (memoryLogging == null) {
            memoryLogging = createCachedLogging(logging);
        }
        return memoryLogging;
    }

    /**
     * Builds a detached copy whose contents match the source, with its change flags cleared so a
     * fresh copy does not look edited.
     */
    private <E extends Logging> E createCachedLogging(E srcLogging) {
        byte loggingType = srcLogging.getLoggingType();
        switch (loggingType) {
            //封装曲线
            case 1:
                LogCurve1D srcCurve1D = (LogCurve1D) srcLogging;
                CachedCurve1D curve1D = new CachedCurve1D(category, CategoryHelper.createCurve1D(srcCurve1D));

                // Array length is the source's sample count; for example, 2000 samples give 2000
                // floats read from the source start depth and written at the copy's start depth.
                float[] data = new float[srcCurve1D.getDepthSampleCount()];

                srcCurve1D.readData(srcCurve1D.getStartDepth(), data.length, data, null);
                curve1D.writeData(curve1D.getStartDepth(), data.length, data, null);
                curve1D.clearChangedFlags();
                return (E) curve1D;

            //封装二维曲线
            case 2:
                // Two- and three-dimensional curves are wrapped around CategoryHelper's copy, with
                // no sample transfer here.
                LogCurve2D srcCurve2D = (LogCurve2D) srcLogging;
                CachedCurve2D destCurve2D = new CachedCurve2D(category, CategoryHelper.createCurve2D(srcCurve2D));
                return (E) destCurve2D;
            case 3:
                //定义三维曲线
                LogCurve3D srcCurve3D = (LogCurve3D) srcLogging;
                CachedCurve3D destCurve3D = new CachedCurve3D(category, CategoryHelper.createCurve3D(srcCurve3D));
                return (E) destCurve3D;

            //封装数据表
            case 5:
                LogTable srcLogTable = (LogTable) srcLogging;
                TableFields fields = new TableFields();
                srcLogTable.readTableFields(fields);

                TableRecords tableRecords = new TableRecords();
                srcLogTable.readTableRecords(0, srcLogTable.getRowCount(), tableRecords);

                CachedTable logTable = new CachedTable(category, srcLogTable.getName(), (byte) 5);
                logTable.init(fields, srcLogTable.getTableTemplateFileName());
                logTable.writeTableRecords(tableRecords);
                // writeTableRecords marks the table changed, so the flag is reset to make the copy
                // start clean.
                logTable.setDataChanged(false);
                return (E) logTable;

            // Passing loggingType keeps 6 or 7 in the copy, and for 7 writeTableRecords sorts the
            // rows by depth.
            case 7:
            case 6:
                //参数表和离散表,类同于通用表
                srcLogTable = (LogTable) srcLogging;
                fields = new TableFields();
                srcLogTable.readTableFields(fields);

                tableRecords = new TableRecords();
                srcLogTable.readTableRecords(0, srcLogTable.getRowCount(), tableRecords);

                logTable = new CachedTable(category, srcLogTable.getName(), loggingType);
                logTable.init(fields, srcLogTable.getTableTemplateFileName());
                logTable.writeTableRecords(tableRecords);
                logTable.setDataChanged(false);
                return (E) logTable;
        }
        // Types other than 1, 2, 3, 5, 6 and 7 get no copy.
        return null;
    }
}
