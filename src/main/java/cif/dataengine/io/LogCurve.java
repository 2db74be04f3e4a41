/*
 * Provides the abstract base of curve loggings: subclasses supply data access, caching and
 * property changes, while this class reads depth, unit, scale and type values from
 * getLoggingProperties(). Each property getter returns a fixed value (-99999, -128, 0 or "") when
 * the properties are null. computeCategoryDepthRange walks all curves of the owning category and
 * writes back the overall depth span, and the sample-count helpers turn a depth range and step
 * into a point count.
 */
package cif.dataengine.io;

import cif.dataengine.io.reference.DepthsArray;
import cif.dataengine.io.reference.DepthsReference;
import cif.dataengine.io.reference.ReferredData;

/**
 * 曲线对象的抽象基类
 *
 */
public abstract class LogCurve extends Logging {

    /**
     * One buffer per curve, reused by every getDepthsArrayForReference call, so each call
     * overwrites the values of the array returned before.
     */
    protected DepthsArray depthsArrayForRef = new DepthsArray();

    public LogCurve(LogCategory category, String loggingName) {
        super(category, loggingName);
    }

    /**
     * 根据深度起点,个数,深度采样率构造深度数据,据此数据可参考获取曲线在此深度上的取值
     *
     * @param depth ~
     * @param count ~
     * @param depLevel ~
     * @return
     */
    protected DepthsArray getDepthsArrayForReference(double depth, int count, double depLevel) {
        // Fills count depths spaced depLevel apart from depth. Example: depth 1000, count 3,
        // depLevel 0.125 give 1000, 1000.125 and 1000.25.
        depthsArrayForRef.init(count);
        for (int i = 0; i < count; i++) {
            depthsArrayForRef.getDepths()[i] = depth + i * depLevel;
        }
        return depthsArrayForRef;
    }

    /**
     * 通过深度参考数据读取曲线数据
     *
     * @param reference 深度参考对象{@link DepthsReference}
     * @param startDepth 起始深度
     * @param endDepth 结束深度
     * @param referredData 放置深度与深度值返回数据， {@link ReferredData}
     * @param mode 读取模式
     * @return 错误码
     */
    public abstract int readDataWithReference(DepthsReference reference, double startDepth, double endDepth, ReferredData referredData, ReadMode mode);

    /**
     * 通过深度参考数据读取曲线数据
     *
     * @param reference 深度参考对象{@link DepthsReference}
     * @param startDepth 起始深度
     * @param endDepth 结束深度
     * @param depLevel 深度采样
     * @param referredData 放置深度与深度值返回数据， {@link ReferredData}
     * @param mode 读取模式
     * @return 错误码
     */
    public abstract int readDataWithReference(DepthsReference reference, double startDepth, double endDepth, double depLevel, ReferredData referredData, ReadMode mode);

    /**
     * 释放缓存数据,再次读取时将从文件中读取数据
     * <p>如果需要将数据更新到文件中请使用 {@link #flush()}方法
     */
    public abstract void disposeCachedData();

    /**
     * 刷新缓存，将当前还未提交到文件的缓存数据提交到文件
     *
     * <p>如果要释放资源,请使用{@link #disposeCachedData()}
     *
     */
    public abstract void flush();

    /**
     * 释放等待提交到文件的数据缓存和与数据文件相关联的资源
     * <p>释放所有Logging缓存可使用{@link cif.dataengine.io.LogCategory#removeAllBufferedTarget()}
     *
     */
    public abstract void removeBufferedTarget();

    /**
     * 取得本对象中的扩展属性对象{@link cif.dataengine.io.LoggingPropertiesEX}
     *
     * @return
     */
    public abstract LoggingPropertiesEX getLoggingPropertiesEX();

    /**
     * 更改本对象的扩展属性{@link cif.dataengine.io.LoggingPropertiesEX}
     *
     * @param logPropEx
     */
    public abstract void setLoggingPropertiesEX(LoggingPropertiesEX logPropEx);

    /**
     * 设置或修改曲线的单位
     *
     * @param unit 新单位
     * @return 成功返回true,否则返回false
     */
    public abstract boolean changeCurveUnit(String unit);

    /**
     * 修改曲线时间起始值和采样率
     *
     * @param startTime ~
     * @param sampleRate ~
     * @return
     */
    public abstract boolean changeCurveTimeParameter(double startTime, double sampleRate);

    /**
     * 将曲线的深度区间移动指定的深度
     *
     * @param step
     * @return
     */
    public abstract int shiftDepth(double step);

    /**
     * 根据所在目录下所有曲线的起止深度,计算并更新曲线所在目录的深度范围
     */
    protected void computeCategoryDepthRange() {
        // Recomputes the category span from all of its curves, counted across types 1 to 3; with
        // no curves the category range is left unchanged.
        int curveCount = category.getLogCurveCount();
        if (curveCount > 0) {
            // The starting values are outside the expected depths, so the first curve replaces
            // both. Example: curves spanning 100–200 and 150–300 set the category to 100–300.
            double minStartDepth = 99999;
            double maxEndDepth = -99999;
            double tmpDepth = 0;
            LogCurve logCurve = null;
            for (int i = 0; i < curveCount; i++) {
                logCurve = category.getLogCurve(i);
                tmpDepth = logCurve.getStartDepth();
                if (tmpDepth < minStartDepth) {
                    minStartDepth = tmpDepth;
                }
                tmpDepth = logCurve.getEndDepth();
                if (tmpDepth > maxEndDepth) {
                    maxEndDepth = tmpDepth;
                }
            }
            // The result is written through the category's own abstract range setter, and its
            // boolean result is not checked here.
            category.modifyCategoryDepthRange(minStartDepth, maxEndDepth);
        }
    }

    /**
     * 更改曲线深度范围
     *
     * @param fdep ~
     * @param ldep ~
     * @param isSampleLevel 深度范围改变是否同时改变采样率
     * @return 返回错误码
     */
    public abstract int changeDepthRange(double fdep, double ldep, boolean isSampleLevel);

    /**
     * 修改曲线左视觉比例
     *
     * @param scale ~
     * @return 返回错误码
     */
    public abstract int setLeftScale(double scale);

    /**
     * 修改右视觉比例
     *
     * @param scale ~
     * @return 返回错误码
     */
    public abstract int setRightScale(double scale);

    public double getStartDepth() {
        LoggingProperties pros = getLoggingProperties();
        // -99999.0 stands for unknown properties; the other depth and level getters below use the
        // same value.
        if (pros == null) {
            return -99999.0;
        }
        return pros.getStartDepth();
    }

    public double getEndDepth() {
        LoggingProperties pros = getLoggingProperties();
        if (pros == null) {
            return -99999.0;
        }
        return pros.getEndDepth();
    }

    /**
     * 取曲线的深度采样率
     *
     * @return
     */
    public double getDepthLevel() {
        LoggingProperties pros = getLoggingProperties();
        if (pros == null) {
            return -99999.0;
        }
        return pros.getDepthLevel();
    }

    /**
     * 取曲线的深度单位
     *
     * @return
     */
    public String getDepthUnit() {
        LoggingProperties pros = getLoggingProperties();
        if (pros == null) {
            return "";
        }
        return pros.getDepthUnit();
    }

    public String getCurveUnit() {
        LoggingProperties pros = getLoggingProperties();
        if (pros == null) {
            return "";
        }
        return pros.getCurveUnit();
    }

    /**
     * 获取曲线的维度，一维曲线：=1，二维曲线：=2，三维曲线：=3
     *
     * @return 如果不是曲线类型,返回0
     */
    public int getDimension() {
        // Based on the loggingType field, unlike getArrayNum and getTimeSampleCount, which read
        // the type from the logging properties.
        switch (loggingType) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * 获取曲线阵列个数，一维、二维曲线=1,三维曲线为其阵列数
     *
     * <p>可与{@link #getDimension()}搭配使用
     *
     * @return 曲线阵列个数，出错返回0
     */
    public int getArrayNum() {
        LoggingProperties pros = getLoggingProperties();
        if (pros == null) {
            return 0;
        }
        // 1D and 2D curves always count as one array; only type 3 reads the array count from the
        // properties, and other types or missing properties give 0.
        switch (pros.getLoggingType()) {
            case 1:
            case 2:
                return 1;
            case 3:
                return pros.getArrayNum();
            default:
        }
        return 0;
    }

    /**
     * 获取曲线时间采样点的个数
     *
     * @return
     */
    public int getTimeSampleCount() {
        LoggingProperties pros = getLoggingProperties();
        if (pros == null) {
            return 0;
        }
        // Types 1, 2 and 3 all return the stored time sample count; other types give 0.
        switch (pros.getLoggingType()) {
            case 1:
            case 2:
                return pros.getTimeSampleNum();
            case 3:
                return pros.getTimeSampleNum();
            default:
        }
        return 0;
    }

    /**
     * 取曲线左视觉比例
     *
     * @return 失败：-99999
     */
    public double getLeftScale() {
        LoggingProperties pros = getLoggingProperties();
        if (pros == null) {
            return -99999;
        }
        return pros.getLeftScale();
    }

    /**
     * 取曲线右视觉比例
     *
     * @return 失败：-99999
     */
    public double getRightScale() {
        LoggingProperties pros = getLoggingProperties();
        if (pros == null) {
            return -99999;
        }
        return pros.getRightScale();
    }

    /**
     *
     * @return 失败：-128
     */
    public byte getDataType() {
        LoggingProperties pros = getLoggingProperties();
        if (pros == null) {
            // -128, the smallest byte value, signals missing properties here and in
            // getRealDataType.
            return -128;
        }
        return pros.getDataType();
    }

    /**
     *
     * @return 失败：-128
     */
    public byte getRealDataType() {
        LoggingProperties pros = getLoggingProperties();
        if (pros == null) {
            return -128;
        }
        return pros.getRealDataType();
    }

    /**
     * 获得曲线深度方向上的采样点个数
     *
     * <p> 以{@link #getDepthLevel()} 返回值为深度步长计算
     *
     * @return 返回深度方向上的采样点总个数
     */
    public int getDepthSampleCount() {
        // Adding 1.5 before truncation rounds the interval count to the nearest whole number and
        // adds the end point. Example: 1000 to 1010 at 0.125 gives 80 + 1.5 = 81.5, so 81 samples.
        return (int) ((getEndDepth() - getStartDepth()) / getDepthLevel() + 1.5);
    }

    /**
     * 已知起始深度、结束深度、采样率，计算在此给定范围内曲线的采样点个数
     *
     * @param startDepth 起始深度
     * @param endDepth 终止深度
     * @param depthLevel 深度采样率
     * @return
     */
    public int getDepthSampleCount(double startDepth, double endDepth, double depthLevel) {
        // The absolute difference makes the count the same whichever bound is larger. Example:
        // 1010 to 1000 at 0.5 gives 20 + 1.5 = 21.5, so 21; a zero depthLevel with a nonzero span
        // gives infinity, which the int cast turns into Integer.MAX_VALUE.
        return (int) (Math.abs(endDepth - startDepth) / depthLevel + 1.5);
    }
}
