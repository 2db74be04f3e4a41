/*
 * Workspace-level companion to MulWellEx that gathers each well's MulWellEx and holds a boundary
 * polygon. Zone storage, zone listing and file access are left to subclasses. The concrete helpers
 * getZoneses, getZoneNames and updateZones(Zones) are built only on the abstract zone methods.
 */
package cif.dataengine.mul.io;

import cif.dataengine.io.LogWell;
import cif.dataengine.io.LogWorkSpace;

import java.awt.geom.Point2D;
import java.util.ArrayList;

public abstract class MulWorkspaceEx {
     protected LogWorkSpace workSpace ;
     public MulWorkspaceEx(LogWorkSpace workSpace){
          this.workSpace=workSpace ;
     }
     public LogWorkSpace getWorkSpace(){
          return workSpace ;
     }
     public void setWorkSpace(LogWorkSpace work){
          this.workSpace=work ;
     }
     /**
      * Skips wells whose getMulWellEx returns null, so the result can be shorter than
      * getWellCount. It is an empty array when the workspace has no wells.
      */
     public MulWellEx[] getAllWellExes(){
          ArrayList wellExList=new ArrayList() ;
          for( int i=0;i<workSpace.getWellCount() ;i++ ){
               LogWell well=workSpace.getLogWell(i) ;
               MulWellEx wellEx=well.getMulWellEx() ;
               if( wellEx!=null ){
                    wellExList.add(wellEx) ;
               }
          }
          return (MulWellEx[])wellExList.toArray( new MulWellEx[0] ) ;
     }
     /**
      * Public; the getter and setter hand over the array reference itself.
      */
     public Point2D.Double[] workspaceBounder ;
     public Point2D.Double[] getWorkspaceBounder(){

         return workspaceBounder;
     }

     public void setWorkspaceBounder(Point2D.Double[] pts){
         this.workspaceBounder =pts;
     }

     public abstract String[] getZoneTypes();
     public abstract ZoneItem[] getZoneItems(String zoneType);
     public abstract ZoneItem getZoneItem(String zoneType, String zoneName);

     /**
      * Update type codes, declared public static but not final.
      */
     public static int UPDATE_TYPE_RENAME_WELL = 1;
     public static int UPDATE_TYPE_DELETE_WELL = 2;
     public static int UPDATE_TYPE_ADD_WELL = 3;
     public abstract void updateZones(String zoneType,ZoneItem[] zoneItems,boolean isSynchronize);
     public abstract Zones getZones(String zoneType);
     public abstract boolean deleteZones(String zoneType);
     /**
      * Always synchronizes, passing true for isSynchronize.
      */
     public void updateZones(Zones zones){
     	updateZones(zones.zoneType, zones.zoneItems, true);
     }
     /**
      * Returns null when getZoneTypes does; otherwise holds one Zones per type, in the same order.
      */
     public Zones[] getZoneses(){
    	 String[] zonesTypes = getZoneTypes();
    	 if(zonesTypes == null) return null;
    	 Zones[] zoneses = new Zones[zonesTypes.length];
    	 for(int i = 0; i < zonesTypes.length; i ++){
    	 	zoneses[i] = getZones(zonesTypes[i]);
    	 }
        return zoneses;
     }
     /**
      * Maps each zone item of the type to its name, keeping the item order.
      */
     public String[] getZoneNames(String zoneType){
    	 String[] zoneNames;
    	 ZoneItem[] zoneItems = getZoneItems(zoneType);
    	 zoneNames = new String[zoneItems.length];
    	 for(int i = 0; i < zoneItems.length; i ++){
    		 zoneNames[i] = zoneItems[i].getZoneName();
    	 }
    	 return zoneNames;
     }

	 public abstract MulFiles getMulFiles();
}
