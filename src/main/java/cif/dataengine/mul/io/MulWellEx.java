/*
 * Wraps a LogWell to give per-well trajectory, zone, oil result, oil test and deviation tables.
 * Table names come from WorkspaceConfig. Each table getter resolves the well's default category
 * and creates the table with a type tag when it is absent. Every trajectory query first runs
 * initTrajectory, which rebuilds the shared WellTrajectory from the deviation rows or marks the
 * well vertical when there are none. So the vertical flag reflects only the latest query. Vertical
 * wells are answered from the well-head coordinates and the well depth, without the trajectory.
 */
package cif.dataengine.mul.io;

import cif.baseutil.trajectory.WellTrajectory;
import cif.baseutil.trajectory.XYHPoint;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.LogWell;
import cif.dataengine.io.WellProperties;
import cif.dataengine.mul.io.table.DataTableUtil;
import cif.dataengine.mul.io.table.OilResultDataTable;
import cif.dataengine.mul.io.table.OilTestTable;
import cif.dataengine.mul.io.table.TVDTable;
import cif.dataengine.mul.io.table.ZoneTable;

public class MulWellEx {
    protected LogWell well;
    /**
     * Each of these holds the wrapper built by the latest matching getter call; only tvdTable is
     * read back, by getTVDTable.
     */
    private OilResultDataTable resultDataTable ;
    private ZoneTable zoneTable   ;
    private TVDTable tvdTable ;

    private OilTestTable oilTestTable    ;


    /**
     * Captured once in the constructor; deviation and oil test lookups use the stored names, while
     * the zone and oil-result getters query the config again on each call.
     */
    private String defaultOilResultTableName ;
    private String defaultLayerTableName  ;
    private String defaultDipTableName ;
    private String defaultOilTestTableName;
    private WorkspaceConfig workspaceConfig ;

    /**
     * A single instance reused across calls; initTrajectory overwrites its dip parameters rather
     * than creating a new one.
     */
    private WellTrajectory wellTrajectory;
    /**
     * Stays false until a trajectory query runs initTrajectory, which sets it true when the
     * deviation table is missing or has no rows.
     */
    private boolean isVerticalWell = false;

    public MulWellEx(LogWell well){
        this.well=well ;
        workspaceConfig = WorkspaceConfig.getInstance() ;
        defaultLayerTableName = workspaceConfig.getZoneTableName() ;
        defaultDipTableName = workspaceConfig.getTVDTableName() ;
        defaultOilResultTableName = workspaceConfig.getOilResultTableName();
        defaultOilTestTableName = workspaceConfig.getOilTestTableName();
        wellTrajectory = new WellTrajectory();
    }

    public boolean isVerticalWell() {
        return isVerticalWell;
    }

    /**
     * Copies depth, deviation and azimuth columns out of the deviation rows, together with
     * magnetic declination, well-head coordinates, kick-off depth and well depth, into the shared
     * trajectory.
     */
    private void initTrajectory() {
        TVDItem[] tvds = this.getTVD();
        if(tvds == null || tvds.length == 0){
            isVerticalWell = true;
            return;
        } else {
            isVerticalWell = false;
            double[] depth = new double[tvds.length];
            double[] deviation = new double[tvds.length];
            double[] azimuth = new double[tvds.length];

            final double magneticDeclination = this.getMagneticDeclination();
            // Kick-off depth comes from the well's own property, then from the default category's
            // properties, else stays 0. A non-numeric value makes parseDouble throw
            // NumberFormatException.
            double kickOffPointDepth = 0;
            String kickOffPointDepth_str =
                well.getWellProperties().getValue("kickOffPointDepth");
            if (kickOffPointDepth_str == null || kickOffPointDepth_str.isEmpty()) {
                LogCategory defaultCategory = getDefaultCategory();
                kickOffPointDepth_str =
                        defaultCategory.getWellProperties().getValue("kickOffPointDepth");
            }
            if (kickOffPointDepth_str != null &&
                !kickOffPointDepth_str.isEmpty())
                kickOffPointDepth = Double.parseDouble(kickOffPointDepth_str) ;
            else if(tvds != null && tvds.length!=0)
                kickOffPointDepth=0d ;
            // The three arrays stay index-aligned with the deviation rows, so row i supplies
            // depth[i], deviation[i] and azimuth[i].
            for(int i = 0; i < tvds.length; i ++){
                depth[i] = tvds[i].getDepth();
                deviation[i] = tvds[i].getDevi();
                azimuth[i] = tvds[i].getAzim();
            }

            final WellProperties props = this.getWellProperties();
            // Well depth passes through floatValue, so it keeps only float precision before being
            // widened to double.
            final double bottomDepth = props.getWellDepth().floatValue();

            // Here the well-head Y coordinate is passed ahead of X.
            wellTrajectory.setDipParams(depth,
                    azimuth,
                    deviation,
                    magneticDeclination,
                    props.getYCoordinate(),
                    props.getXCoordinate(),
                    kickOffPointDepth,
                    bottomDepth);
            depth = null;
            deviation = null;
            tvds = null;
            azimuth = null;
        }
    }

    /**
     * Refreshes the trajectory before returning it. For a vertical well it keeps whatever
     * parameters the last deviated rebuild left, or its initial state.
     */
    public WellTrajectory getWellTrajectory(){
        initTrajectory();
        return this.wellTrajectory;
    }

    /**
     * A vertical well gives two points: the surface at h = 0 and the bottom at the well depth.
     * When toLoc is false both take the well-head x and y; when it is true x and y stay as
     * constructed. Deviated wells are sampled by the trajectory at sampleRate.
     */
    public XYHPoint[] getTrajectoryData(double sampleRate, boolean toLoc){
        initTrajectory();
        if(isVerticalWell){
            XYHPoint pt1 = new XYHPoint();
            XYHPoint pt2 = new XYHPoint();
            WellProperties props = this.getWellProperties();
            if(!toLoc){
                pt1.x = props.getXCoordinate();
                pt1.y = props.getYCoordinate();
                pt2.x = props.getXCoordinate();
                pt2.y = props.getYCoordinate();
            }
            pt1.h = 0;
            pt2.h = props.getWellDepth().floatValue();
            return new XYHPoint[]{pt1, pt2};
        } else {
            return wellTrajectory.getXYHPoints(sampleRate, toLoc);
        }
    }

    public XYHPoint[] getTrajectoryData(double sampleRate){
        return getTrajectoryData(sampleRate, false);
    }

    /**
     * Delegates to the toLoc overload with toLoc false, so no sample rate is applied.
     */
    public XYHPoint[] getTrajectoryData(){
        return getTrajectoryData(false);
    }

    /**
     * Same vertical-well handling as the sampleRate variant, but deviated wells use
     * getXYHPoints(toLoc) without a sample rate.
     */
    public XYHPoint[] getTrajectoryData(boolean toLoc){
        initTrajectory();
        if(isVerticalWell){
            XYHPoint pt1 = new XYHPoint();
            XYHPoint pt2 = new XYHPoint();
            WellProperties props = this.getWellProperties();
            if(!toLoc){
                pt1.x = props.getXCoordinate();
                pt1.y = props.getYCoordinate();
                pt2.x = props.getXCoordinate();
                pt2.y = props.getYCoordinate();
            }
            pt1.h = 0;
            pt2.h = props.getWellDepth().floatValue();
            return new XYHPoint[]{pt1, pt2};
        } else {
            return wellTrajectory.getXYHPoints(toLoc);
        }
    }

    public XYHPoint getTrajectoryDataAt(double h){
        return getTrajectoryDataAt(h, false);
    }

    /**
     * A vertical well yields one point at the requested h under the well head, or with x and y
     * left as constructed when toLoc is true. Otherwise the trajectory resolves the point at h.
     */
    public XYHPoint getTrajectoryDataAt(double h, boolean toLoc){
        initTrajectory();
        if(isVerticalWell){
            XYHPoint pt1 = new XYHPoint();
            WellProperties props = this.getWellProperties();
            if(!toLoc){
                pt1.x = props.getXCoordinate();
                pt1.y = props.getYCoordinate();
            }
            pt1.h = h;
            return pt1;
        } else {
            return wellTrajectory.getXYHPoint(h, toLoc);
        }
    }

    /**
     * Finds the layer in the default zone table and returns the point at its top depth when
     * isUpper, else at its bottom depth, always with toLoc false. Returns null when the layer name
     * is not found.
     */
    public XYHPoint getTrajectoryDataAt(String layerName, boolean isUpper){
        initTrajectory();

        ZoneItem zoneItem = this.getDefaultZoneTable().getZoneItem(layerName);
        if(zoneItem != null){
            double d;
            if (isUpper) {
                d = zoneItem.getTopDep();
            } else {
                d = zoneItem.getBottomDep();
            }
            return this.getTrajectoryDataAt(d);
        } else {
            return null;
        }
    }


    public LogWell getWell() {
        return well;
    }

    /**
     * Unlike initTrajectory, this ignores the default category and falls back to the first
     * deviation row's depth, and to 0 when the deviation table has no rows.
     */
    public double getKickoffDepth(){
        String kickOffPointDepth_str = well.getWellProperties().getValue("kickOffPointDepth");
        double kickOffPointDepth = 0;
        if(kickOffPointDepth_str != null && !kickOffPointDepth_str.isEmpty()){
            kickOffPointDepth = Double.parseDouble(kickOffPointDepth_str);
        } else {
            TVDItem[] tvds = this.getTVD();
            if(tvds != null && tvds.length != 0){
                kickOffPointDepth = tvds[0].getDepth();
            }
        }
        return kickOffPointDepth;
    }
    /**
     * Reads the magneticVariation property; it is 0 when the property is missing or empty.
     */
    public double getMagneticDeclination(){
        String magneticDeclination_str = well.getWellProperties().getValue("magneticVariation");
        double magneticDeclination = 0;
        if(magneticDeclination_str != null && !magneticDeclination_str.isEmpty()){
            magneticDeclination = Double.parseDouble(magneticDeclination_str);
        }
        return magneticDeclination;
    }

    /**
     * Tries the configured default category name first, then a category named after the well, then
     * the category at index 0.
     */
    public LogCategory getDefaultCategory(){
        String defaultCatName = this.getWellProperties().getDefaultCategory();
        LogCategory cat = well.getLogCategory(defaultCatName);
        if(cat == null){
            cat = well.getLogCategory(well.getWellName());
        }
        if(cat == null){
            cat = well.getLogCategory(0);
        }
        return cat;
    }

    /**
     * Null when this wrapper has no well.
     */
    public WellProperties getWellProperties(){
        if(well == null){
            return null;
        }
        return well.getWellProperties();
    }

    /**
     * Stores the wrapper it gets in tvdTable, so later getTVDTable calls return that same wrapper.
     */
    public TVDItem[] getTVD(){
        tvdTable = this.getTVDTable() ;
        if( tvdTable==null )return null ;
        return tvdTable.getTVDItems() ;

    }
    /**
     * Does nothing when there is no default category; isWriteAll is passed straight to the table.
     */
    public void writeTVD(TVDItem[] tvdItem, boolean isWriteAll){
        tvdTable = this.getTVDTable();
        if(tvdTable == null){
            return ;
        }
        tvdTable.writeTVD(tvdItem, isWriteAll);
    }

    public ZoneTable getDefaultZoneTable(){
        return getZoneTable(workspaceConfig.getZoneTableName());
    }

    public OilResultDataTable getDefaultOilResultDataTable(){
        return getOilResultDataTable( workspaceConfig.getOilResultTableName() );
    }

    /**
     * Creates the table under the default category with type OIL_RESULT when it is missing, and
     * returns a fresh wrapper on each call.
     */
    public OilResultDataTable getOilResultDataTable(String tableName){
        LogCategory cat = this.getDefaultCategory();
        if(cat == null){
            return null;
        }
        LogTable table = cat.getLogCommonTable(tableName);
        if( table==null ){
            table = DataTableUtil.createTable(cat, tableName, "OIL_RESULT");
        }
        resultDataTable=new OilResultDataTable(table) ;
        return  resultDataTable ;
    }

    /**
     * Creates the table under the default category with type LAYER when it is missing, and returns
     * a fresh wrapper on each call.
     */
    public ZoneTable getZoneTable(String tableName){
        LogCategory cat = this.getDefaultCategory();
        if(cat == null){
            return null;
        }
        LogTable table = cat.getLogCommonTable(tableName);
        if( table==null ){
            table = DataTableUtil.createTable(cat, tableName, "LAYER" );
        }
        zoneTable=new ZoneTable(table) ;
        return zoneTable ;
    }

    /**
     * Deviation data is looked up among discrete tables, while the other getters use common
     * tables. A missing table is still created before the cache check. After getTVD or writeTVD
     * has set tvdTable, the cached wrapper is returned instead of one over the table just found.
     */
    public TVDTable getTVDTable(){
        LogCategory cat = this.getDefaultCategory();
        if(cat == null){
            return null;
        }
        LogTable table = cat.getLogDiscreteTable(defaultDipTableName);
        if( table==null ){
            table = DataTableUtil.createTable(cat, defaultDipTableName, "DEVIATION");
        }
        if(tvdTable == null) {
            return new TVDTable(table) ;
        }
        return  tvdTable ;
    }

    /**
     * Creates the table under the default category with type OIL_TEST when it is missing, and
     * returns a fresh wrapper on each call.
     */
    public OilTestTable getOilTestTable(){
        LogCategory cat = this.getDefaultCategory();
        if(cat == null){
            return null;
        }
        LogTable table = cat.getLogCommonTable(defaultOilTestTableName);
        if( table==null ){
            table = DataTableUtil.createTable(cat, defaultOilTestTableName, "OIL_TEST");
        }
        oilTestTable=new OilTestTable(table) ;
        return  oilTestTable ;
    }


}
