/*
 * Mutable holder for one logging's properties: identity (name, type, ID, block number), curve
 * scales and units, depth range and sampling, plus table, document and 2D-curve axis settings.
 * Each init method sets one group of fields and leaves the rest as they were;
 * initLoggingPropertiesFrom copies a group from a curve. Fields that are never set keep their
 * declared defaults of -1, -99999, zero or an empty string.
 */
package cif.dataengine.io;

import cif.baseutil.configuration.Config;

public class LoggingProperties{
    private String loggingName ="";
    private byte loggingType;
    private byte subLoggingType;
    private int ID;
    private int bolckNum;
    private int arrayNum;
    private int timeSampleNum;
    private double curveLeftScale;
    private double curveRightScale;
    private byte dataType  = -1;
    /**
     * The depth fields hold -99999 until initCif, initDepthParam or initLoggingPropertiesFrom
     * assigns them.
     */
    private double startDepth =-99999;
    private double endDepth = -99999;
    private double depthLevel = -99999;
    private String curveUnit ="";
    private String depthUnit = "";
    
    private int fieldNum = -1;          //表格专用
    private int recordNum = -1;         //表格专用
    private String tableTemplateName = "";     //表格专用
    
    private int docSize = -1;           //文档专用
    private String docFileName = "";
    
    private double timeSampleLevel;     //二维曲线用，时间采样间隔
    private String timeSampleUnit = "";        //二维曲线时间采样单位
    private double timeSampleStartTime; //二维曲线 时间采样起始点时间
    
    private double xMin;         //二维曲线参数，曲线自变量时间起始位
    private double xMax;         //二维曲线参数，曲线自变量时间结束位
    private double xLevel;       //二维曲线参数，曲线自变量时间间隔
    private double yMin;         //二维曲线参数， 曲线自变量参数起始位
    private double yMax;         //二维曲线参数， 曲线自变量参数结束位
    private double yLevel;       //二维曲线参数， 曲线自变量参数间隔
    
    
    private int xCount;           //二维曲线参数， 曲线自变量值个数 2D
    private int yCount;           //二维曲线参数， 曲线自变量值个数
    
    private String xUnit = "";          //二维曲线 X单位
    private String yUnit = "";          //二维曲线 Y单位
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
    
    public double getYMax(){
        return yMax;
    }
    
    public double getYLevel(){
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

    public String getYUnit() {
        return yUnit;
    }
    
    /**
     * Sets every X-axis value in one call; xCount is stored as given and is not derived from xMin,
     * xMax and xLevel.
     */
    public void initX(double xMin,double xMax, double xLevel, int xCount, String xUnit){
        this.xMax = xMax;
        this.xMin = xMin;
        this.xLevel = xLevel;
        this.xCount = xCount;
        this.xUnit = xUnit;
    }
    
    public void initY(double yMin, double yMax, double yLevel, int yCount, String yUnit){
        this.yMin = yMin;
        this.yMax = yMax;
        this.yLevel = yLevel;
        this.yCount = yCount;
        this.yUnit = yUnit;
    }
    
     public String getDepthUnit() {
        return depthUnit;
    }
    
     public String  getCurveUnit(){
         return curveUnit;
     }
    public String getLoggingName() {
        return loggingName;
    }

    public byte getLoggingType() {
        return loggingType;
    }

    public byte getSubLoggingType() {
        return subLoggingType;
    }
    
    /**
     * Sets the sub-type on its own, because init does not cover it.
     */
    public void initSubLoggingType(byte type){
        subLoggingType =type;
    }
    public int getID() {
        return ID;
    }

    public int getBlockNum() {
        return bolckNum;
    }

    /**
     * Maps code 20 to 2, 21 to 3 and 22 to 4. Every other code, including the default -1, is
     * returned unchanged. getRealDataType returns the stored code without this mapping.
     */
    public byte getDataType() {
        switch(dataType){
                    case 20: 
                        return 2;
                    case 21: 
                        return 3;
                    case 22: 
                        return 4; 
                    default: break;
        }
      return dataType;
    }
    
    public byte getRealDataType(){
        return dataType;
    }

    /**
     * Does not return the raw stored value: it goes through the shared Config depth formatting, as
     * do getEndDepth and getDepthLevel.
     */
    public double getStartDepth() {
        
        return Config.getInstance().formatDepth(startDepth);
    }

    public double getEndDepth() {
        return Config.getInstance().formatDepth(endDepth);
    }

    public double getDepthLevel() {
        return Config.getInstance().formatDepth(depthLevel);
    }

    public int getFieldNum() {
        return fieldNum;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public int getDocSize() {
        return docSize;
    }
        
    public int getArrayNum(){
        return arrayNum;
    }

    public int getTimeSampleNum() {
        return timeSampleNum;
    }

    public String getTableTemplateName() {
        return tableTemplateName;
    }

    
    public double getTimeSampleLevel() {
        return timeSampleLevel;
    }

    public String getTimeSampleUnit() {
        return timeSampleUnit;
    }

    public double getTimeSampleStartTime() {
        return timeSampleStartTime;
    }


  
    /**
     * Sets only the identity group; curve, depth, table and document fields keep their values.
     */
    public void init(String loggingName, byte loggingType, int ID, int bolckNum){

        this.loggingName = loggingName;
        this.loggingType = loggingType;
        this.ID = ID;
        this.bolckNum = bolckNum;  
    }

    /**
     * The maximum argument comes before the minimum. The minimum is stored as the left scale and
     * the maximum as the right, so with curveMaxValue 150 and curveMinValue 0, getLeftScale
     * returns 0 and getRightScale returns 150.
     */
    public void initCif(int arrayNum,int timeSampleNum, double curveMaxValue,double curveMinValue,byte dataType,
                        double startDepth, double endDepth, double depthLevel, String curveUnit,String depthUnit,
                        double timeSampleLevel, String timeSampleUnit, double timeSampleStartTime){
        this.arrayNum = arrayNum;
        this.timeSampleNum = timeSampleNum;
        this.curveLeftScale = curveMinValue;
        this.curveRightScale = curveMaxValue;
        this.dataType = dataType;
        this.startDepth = startDepth;    
        this.endDepth = endDepth;
        this.depthLevel = depthLevel;
        this.curveUnit = curveUnit;
        this.depthUnit = depthUnit;
        
        this.timeSampleLevel = timeSampleLevel;
        this.timeSampleUnit = timeSampleUnit;
        this.timeSampleStartTime = timeSampleStartTime;
    }


    /**
     * Table-only values. Curve and document fields are not cleared, so one object can carry
     * several groups at once.
     */
    public void initTable(int fieldNum,int recordNum,String tableTemplateName){ 
        this.fieldNum = fieldNum;
        this.recordNum = recordNum;
        this.tableTemplateName = tableTemplateName;
    }

    public void initDoc(int docSize,String docFileName){        
        this.docSize = docSize;
        this.docFileName = docFileName;
    }
    
    public void initDepthParam(double startDepth, double endDepth, double depthLevel){
         this.startDepth = startDepth;    
        this.endDepth = endDepth;
        this.depthLevel = depthLevel;
    }

    public String getDocFileName() {
        return docFileName;
    }

    public double getLeftScale() {
        return curveLeftScale;
    }
    public double getRightScale() {
        return curveRightScale;
    }
    
    /**
     * Copies the depth range, units, raw data type code and scales from any CurveXD. Name, type,
     * ID, block number, and the table, document and X/Y axis fields are not touched.
     */
    public void initLoggingPropertiesFrom(CurveXD curve) {
        startDepth = curve.getStartDepth();
        endDepth = curve.getEndDepth();
        depthLevel = curve.getDepthLevel();
        depthUnit = curve.getDepthUnit();
        curveUnit = curve.getCurveUnit();
        dataType = curve.getDataType();
        curveLeftScale = curve.getLeftScale();
        curveRightScale = curve.getRightScale();

        // The two type checks run independently, so a curve that passes both has its shared
        // time-sampling fields set last by the Curve3D branch.
        if (curve instanceof Curve2D) {
            timeSampleNum = ((Curve2D) curve).getTimeSampleNum();
            timeSampleLevel = ((Curve2D) curve).getTimeSampleLevel();
            timeSampleUnit = ((Curve2D) curve).getTimeSampleUnit();
            timeSampleStartTime= ((Curve2D) curve).getTimeSampleStartTime();
        }
        // Copies arrayNum and the time-sample count, interval and start time, but not the
        // time-sample unit, which keeps its previous value.
        if (curve instanceof Curve3D) {
            arrayNum = ((Curve3D) curve).getArrayNum();
            timeSampleLevel = ((Curve3D) curve).getTimeSampleLevel();
            timeSampleNum = ((Curve3D) curve).getTimeSampleNum();
            timeSampleStartTime= ((Curve3D) curve).getTimeSampleStartTime();
        }
    }
}
