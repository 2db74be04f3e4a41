/*
 * Abstract base holding the metadata shared by curves: name, unit, data type code, display scale,
 * depth range with its step and unit, and curve type and subtype. Values start at the defaults
 * below and are then either set one by one or replaced together from a LoggingProperties. Curve3D
 * extends it with its axis fields.
 */
package cif.dataengine.io;

public abstract class CurveXD {

    private String curveName = "";//曲线名
    private String curveUnit = "";//曲线单位
    private byte dataType = 5;//数据类型
    /**
     * Left and right scale start at -99999.0 and 99999.0 until setLeftScale, setRightScale or
     * getInfoFromLoggingProperties replace them; Curve3D's setXMin and setXMax also write them.
     */
    private double leftScale = -99999.0;//左标尺值
    private double rightScale = 99999.0;//右标尺值
    private double startDepth;//起始深度
    private double endDepth;//结束深度
    private double depLevel;//深度间隔
    private String depthUnit = "";//深度单位
    private byte curveType = 1;//曲线类型
    private byte subCurveType;
    
    public CurveXD() {
    }
    
    /**
     * Overwrites all eleven fields, defaults included, from the properties. The depth step comes
     * from getDepthLevel, and the curve type and subtype come from the properties' logging type
     * and sub logging type.
     */
    public void getInfoFromLoggingProperties(LoggingProperties loggingProperties) {
        this.curveName = loggingProperties.getLoggingName();
        this.curveUnit = loggingProperties.getCurveUnit();
        this.dataType = loggingProperties.getDataType();

        this.startDepth = loggingProperties.getStartDepth();
        this.endDepth = loggingProperties.getEndDepth();
        this.depLevel = loggingProperties.getDepthLevel();
        this.depthUnit = loggingProperties.getDepthUnit();

        this.leftScale = loggingProperties.getLeftScale();
        this.rightScale = loggingProperties.getRightScale();
        
        this.curveType = loggingProperties.getLoggingType();
        this.subCurveType = loggingProperties.getSubLoggingType();
    }
    
    public String getCurveName() {
        return curveName;
    }

    public void setCurveName(String curveName) {
        this.curveName = curveName;
    }

    public String getCurveUnit() {
        return curveUnit;
    }

    public void setCurveUnit(String curveUnit) {
        this.curveUnit = curveUnit;
    }

    public byte getDataType() {
        return dataType;
    }

    public void setDataType(byte dataType) {
        this.dataType = dataType;
    }

    public double getStartDepth() {
        return startDepth;
    }

    public void setStartDepth(double startDepth) {
        this.startDepth = startDepth;
    }

    public double getEndDepth() {
        return endDepth;
    }

    public void setEndDepth(double endDepth) {
        this.endDepth = endDepth;
    }

    /**
     * Backed by depLevel, which getInfoFromLoggingProperties fills from the properties' depth
     * level.
     */
    public double getDepthLevel() {
        return depLevel;
    }

    public void setDepthLevel(double depLevel) {
        this.depLevel = depLevel;
    }

    public String getDepthUnit() {
        return depthUnit;
    }

    public void setDepthUnit(String depthUnit) {
        this.depthUnit = depthUnit;
    }

    public double getLeftScale() {
        return leftScale;
    }

    public void setLeftScale(double leftScale) {
        this.leftScale = leftScale;
    }

    public double getRightScale() {
        return rightScale;
    }

    public void setRightScale(double rightScale) {
        this.rightScale = rightScale;
    }

    public byte getCurveType() {
        return curveType;
    }

    public void setCurveType(byte curveType) {
        this.curveType = curveType;
    }

    public byte getSubCurveType() {
        return subCurveType;
    }

    public void setSubCurveType(byte subCurveType) {
        this.subCurveType = subCurveType;
    }

}
