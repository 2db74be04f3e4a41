/*
 * Holds the metadata of a curve sampled on a second axis besides depth, adding a time-sample axis
 * and an X/Y axis description to the shared curve fields of CurveXD. Each time-sample setter
 * copies its value into the matching X field, and each X setter routes back through a time-sample
 * setter, so the two views stay equal when set one at a time. setXMin and setXMax also move the
 * parent's left and right scale. getInfoFromLoggingProperties fills everything at once by
 * assigning fields directly, so no mirroring happens on that path.
 */
package cif.dataengine.io;

public class Curve3D extends CurveXD{

    private int timeSampleNum;
    private int arrayNum;

    private double timeSampleLevel;
    private String timeSampleUnit = "";

    private double timeSampleStartTime;

    //将时间线改为X轴的信息
    private double xMin;//x min
    private double xMax;//x max
    private double xLevel;//x interval

    /**
     * Both Y bounds start at -99999.0 and change only through setYMin, setYMax or
     * getInfoFromLoggingProperties.
     */
    private double yMin = -99999.0;//y min
    private double yMax = -99999.0;//y max
    private double yLevel;//y interval
    
    private int xCount;//x count
    private int yCount;//y count

    private String xUnit;//x unit
    private String yUnit;//y unit

    public Curve3D() {
    }
    
    public int getTimeSampleNum() {
        return this.timeSampleNum;
    }

    /**
     * Also sets xCount, so after this or setXCount the two counts are equal.
     */
    public void setTimeSampleNum(int timeSampleNum) {
        this.timeSampleNum = timeSampleNum;
        this.xCount = timeSampleNum;
    }

    public int getArrayNum() {
        return this.arrayNum;
    }

    /**
     * Also sets yCount; setYCount calls this, so the two counts move together.
     */
    public void setArrayNum(int arrayNum) {
        this.arrayNum = arrayNum;
        this.yCount = arrayNum;
    }

    @Override
    public void getInfoFromLoggingProperties(LoggingProperties loggingProperties) {
        super.getInfoFromLoggingProperties(loggingProperties);

        this.timeSampleNum = loggingProperties.getTimeSampleNum();
        this.timeSampleStartTime = loggingProperties.getTimeSampleStartTime();
        this.timeSampleLevel = loggingProperties.getTimeSampleLevel();
        this.timeSampleUnit = loggingProperties.getTimeSampleUnit();
        this.arrayNum = loggingProperties.getArrayNum();

        this.xMin = loggingProperties.getXMin();
        this.xMax = loggingProperties.getXMax();
        this.xLevel = loggingProperties.getXLevel();
        this.xCount = loggingProperties.getXCount();
        this.xUnit = loggingProperties.getXUnit();

        this.yMin = loggingProperties.getYMin();
        this.yMax = loggingProperties.getYMax();
        this.yLevel = loggingProperties.getYLevel();
        this.yCount = loggingProperties.getYCount();
        this.yUnit = loggingProperties.getYUnit();
    }

    public double getTimeSampleLevel() {
        return timeSampleLevel;
    }

    /**
     * Writes xLevel too, but must not call setXLevel, which calls this method and would then
     * recurse without end; the same holds for the other time-sample setters.
     */
    public void setTimeSampleLevel(double timeSampleLevel) {
        this.timeSampleLevel = timeSampleLevel;
        this.xLevel = timeSampleLevel;
    }

    public String getTimeSampleUnit() {
        return timeSampleUnit;
    }

    public void setTimeSampleUnit(String timeSampleUnit) {
        this.timeSampleUnit = timeSampleUnit;
        this.xUnit = timeSampleUnit;
    }

    public double getTimeSampleStartTime() {
        return timeSampleStartTime;
    }

    public void setTimeSampleStartTime(double timeSampleStartTime) {
        this.timeSampleStartTime = timeSampleStartTime;
    }

    /**
     * Example: setXMin(0.5) leaves both xMin and the parent's left scale at 0.5.
     */
    public void setXMin(double xMin) {
        this.xMin = xMin;
        super.setLeftScale(xMin);
    }

    public void setXMax(double xMax) {
        this.xMax = xMax;
        super.setRightScale(xMax);
    }

    public void setXLevel(double xLevel) {
        this.xLevel = xLevel;
        this.setTimeSampleLevel(xLevel);
    }

    public void setYMin(double yMin) {
        this.yMin = yMin;
    }

    public void setYMax(double yMax) {
        this.yMax = yMax;
    }

    public void setYLevel(double yLevel) {
        this.yLevel = yLevel;
    }

    public void setXCount(int xCount) {
        this.xCount = xCount;
        setTimeSampleNum(xCount);
    }
    
    public void setYCount(int yCount) {
        this.yCount = yCount;
        setArrayNum(yCount);
    }

    public double getXMin() {
        return xMin;
    }

    public double getXMax() {
        return xMax;
    }

    public double getXLevel() {
        return xLevel;
    }

    public double getYMin() {
        return yMin;
    }

    public double getYMax() {
        return yMax;
    }

    public double getYLevel() {
        return yLevel;
    }

    public int getXCount() {
        return xCount;
    }

    public int getYCount() {
        return yCount;
    }

    public String getXUnit() {
        return xUnit;
    }

    public void setXUnit(String xUnit) {
        this.xUnit = xUnit;
        setTimeSampleUnit(xUnit);
    }

    public String getYUnit() {
        return yUnit;
    }

    public void setYUnit(String yUnit) {
        this.yUnit = yUnit;
    }
}
