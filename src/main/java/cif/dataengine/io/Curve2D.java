/*
 * Extends CurveXD with four time-sample values: a count, a step level, a unit and a start time.
 * They can be set one by one or filled in a single pass from LoggingProperties. Numeric values
 * default to 0 and the unit defaults to "".
 */
package cif.dataengine.io;

public class Curve2D extends CurveXD {

    private int timeSampleNum;

    private double timeSampleLevel;
    /**
     * Starts as "", so getTimeSampleUnit never returns null unless null is set explicitly.
     */
    private String timeSampleUnit = "";
    private double timeSampleStartTime;

    public int getTimeSampleNum() {
        return timeSampleNum;
    }

    public void setTimeSampleNum(int num) {
        timeSampleNum = num;
    }

    /**
     * The superclass fills the base curve fields first. The four time-sample values are then
     * copied from the same properties object, replacing anything set earlier through the setters.
     */
    @Override
    public void getInfoFromLoggingProperties(LoggingProperties loggingProperties) {
        super.getInfoFromLoggingProperties(loggingProperties);

        timeSampleStartTime = loggingProperties.getTimeSampleStartTime();

        timeSampleLevel = loggingProperties.getTimeSampleLevel();

        timeSampleUnit = loggingProperties.getTimeSampleUnit();

        timeSampleNum = loggingProperties.getTimeSampleNum();
    }

    /**
     * @return the timeSampleLevel
     */
    public double getTimeSampleLevel() {
        return timeSampleLevel;
    }

    /**
     * @param timeSampleLevel
     *            the timeSampleLevel to set
     */
    public void setTimeSampleLevel(double timeSampleLevel) {
        this.timeSampleLevel = timeSampleLevel;
    }

    /**
     * @return the timeSampleUnit
     */
    public String getTimeSampleUnit() {
        return timeSampleUnit;
    }

    /**
     * @param timeSampleUnit
     *            the timeSampleUnit to set
     */
    public void setTimeSampleUnit(String timeSampleUnit) {
        this.timeSampleUnit = timeSampleUnit;
    }

    /**
     * @return the timeSampleStartTime
     */
    public double getTimeSampleStartTime() {
        return timeSampleStartTime;
    }

    /**
     * @param timeSampleStartTime
     *            the timeSampleStartTime to set
     */
    public void setTimeSampleStartTime(double timeSampleStartTime) {
        this.timeSampleStartTime = timeSampleStartTime;
    }
}
