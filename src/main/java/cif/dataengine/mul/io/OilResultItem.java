/*
 * Holds one oil result interval: a layer name, top and bottom depth, and a description. Both
 * depths default to -99999.0 until set. copyFrom overwrites all four fields from another item,
 * sharing its string references.
 */
package cif.dataengine.mul.io;

public class OilResultItem{

     private String layerName ;
     private double topDepth = -99999.0;
     private double bottomDepth = -99999.0;
     private String description ;
     public double getBottomDep() {
        return bottomDepth;
    }
    public void setBottomDepth(double bottomDepth) {
        this.bottomDepth = bottomDepth;
    }
    public double getTopDep() {
        return topDepth;
    }
    public void setTopDepth(double topDepth) {
        this.topDepth = topDepth;
    }
     public String getDescription(){
          return description ;
     }
     public void setDescription(String description){
          this.description=description ;
     }
     public String getLayerName(){
          return layerName ;
     }
     public void setLayerName(String layerName){
          this.layerName=layerName ;
     }
     
     public void copyFrom(OilResultItem oilResultItem) {
    	 layerName = oilResultItem.layerName;
    	 topDepth = oilResultItem.topDepth;
    	 bottomDepth = oilResultItem.bottomDepth;
    	 description = oilResultItem.description;
     }

}
