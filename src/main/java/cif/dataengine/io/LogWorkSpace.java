/*
 * Abstract workspace owning a data source, a name and a well list that is loaded lazily. Each
 * accessor calls the subclass's listLogWell while listCreated is false, then reads logWellList by
 * index or by a trimmed, case-insensitive name. getNewWellSuffix scans the well names to propose
 * the next free numeric suffix. Creating, copying, deleting and renaming wells is left to
 * subclasses.
 */
package cif.dataengine.io;

import cif.dataengine.mul.io.MulWorkspaceEx;

import java.util.ArrayList;

public abstract class LogWorkSpace{
    protected LogDataSource dataSource;
    protected boolean listCreated = false;
    protected String workSpaceName;
    protected String lastErrorMsg = "";
    protected ArrayList<LogWell> logWellList = new ArrayList<>();
    
    protected MulWorkspaceEx workspaceEx;

    public LogWorkSpace(LogDataSource dataSource, String workSpaceName) {
        this.dataSource = dataSource;

        this.workSpaceName = workSpaceName;
    }
      /**
       * The base factory returns null, so without an override this method returns null. Because
       * only a non-null result is cached, the factory is called again on every request.
       */
      public MulWorkspaceEx getMulWorkspaceEx(){
       if(workspaceEx == null)
           workspaceEx = createMulWorkspaceExInstance();
       return workspaceEx;
    }
   protected MulWorkspaceEx createMulWorkspaceExInstance(){
      return null;
    }
    public ArrayList<LogWell> getLogWellList(){
        if(!listCreated) listLogWell();
        return logWellList;
    }

    public abstract LogWell appendWell(String wellName);
    
    
    public LogDataSource getDataSource(){
        return dataSource;
    }
    
    public String getWorkSpaceName(){
        return workSpaceName;
    }
    
    public String  getLastErrorMsg(){
        return lastErrorMsg;
    }
    
    public int getWellCount(){
        if (!listCreated) {
            listLogWell();
        }
        return logWellList.size();
    }
    
    public LogWell getLogWell(int index){
        if(!listCreated) listLogWell();
        if(index >=0 && index <logWellList.size())
            return logWellList.get(index);
        
        return null;
    }
    
    public LogWell getLogWell(String wellName){
        // A blank or null name returns null before listing; otherwise the first name that matches
        // after trimming, ignoring case, wins.
        if(wellName == null || wellName.trim().isEmpty()) return null;
        if(!listCreated) listLogWell();
       LogWell lw = null;
       for(int i=0;i<logWellList.size();i++){
           lw = logWellList.get(i);
           if(lw.getWellName().equalsIgnoreCase(wellName.trim()))
               return lw;
       }
        
        return null;
    }

      public String getNewWellSuffix() {
        if (!listCreated) {
            listLogWell();
        }
        // Same scheme as the category suffix: wells W_3 and W_10 give "_11". Names with no
        // underscore or a non-numeric tail are ignored, so an empty or unsuffixed list gives "_1".
        int id = 1;
        for (int i = 0; i < getWellCount(); i++) {
            int tmpId;
            int tmpPos;
            if ((tmpPos = getLogWell(i).getWellName().lastIndexOf("_")) == -1) {
                continue;
            } else {
                try {
                     tmpId = Integer.parseInt(getLogWell(i).getWellName().substring(++tmpPos));
                     if (id <= tmpId) {
                    id = ++tmpId;
                }
                } catch (NumberFormatException ex) {
                   
                }
            }
        }
        return String.format("%s%d","_",id);
    }
      
       public abstract boolean rename(String newName) ;
    public abstract  void listLogWell();

    public abstract WellProperties getWellProperties(int i);

    public abstract boolean deleteWell(String wellName);

    public abstract boolean copyWellFrom(LogWell logWell,String wellName);

    public abstract LogWell createWell(String wellName);
    
    @Override
    public String toString(){
        return workSpaceName;
    }
    
}
