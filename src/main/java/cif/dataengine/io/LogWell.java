/*
 * Abstract well holding its workspace, its name and a category list that is loaded lazily. While
 * listCreated is false, each list accessor first calls the subclass's listLogCategory and then
 * reads categoryList. Categories can be looked up by index or by a trimmed, case-insensitive name.
 * getNewCategorySuffix proposes the next free numeric suffix. The MulWellEx companion is built
 * through an overridable factory and cached in wellEx; storage operations are left to subclasses.
 */
package cif.dataengine.io;

import cif.dataengine.mul.io.MulWellEx;

import java.util.ArrayList;

public abstract class LogWell{
    protected LogWorkSpace logWorkSpace;
    protected String lastErrorMsg = "";
    protected ArrayList<LogCategory> categoryList = new ArrayList<>();
    protected String wellName = "";
    protected boolean listCreated = false;
    protected boolean modified;

    protected MulWellEx wellEx;
    
    public LogWell(LogWorkSpace logWorkSpace,String wellName){
        this.logWorkSpace = logWorkSpace;
        this.wellName = wellName;
    }
   
     /**
      * Builds the companion on the first call and returns the cached instance afterwards;
      * subclasses change what is built by overriding createMulWellExInstance.
      */
     public MulWellEx getMulWellEx(){
       if(wellEx == null)
           wellEx = createMulWellExInstance();
       return wellEx;
    }
   protected MulWellEx createMulWellExInstance(){
      return new MulWellEx(this);
    }
    public ArrayList<LogCategory> getLogCategoryList(){
        if(!listCreated) listLogCategory();
        return categoryList;
    }
    
    public LogWorkSpace getLogWorkSpace(){
        return logWorkSpace;
    }
    
    public String getWellName(){
        return wellName;
    }

    public boolean isModified() {
        return modified;
    }
    
    public abstract LogCategory appendCategory(String suffix);
    
    public abstract void updateCategory(String fullName);
    public String  getLastErrorMsg(){
        return lastErrorMsg;
    }
    
    public LogCategory getLogCategory(int index){
        if(!listCreated) listLogCategory();
        // A negative index or one past the end returns null instead of throwing.
        if(index >=0 && index <categoryList.size())
            return categoryList.get(index);
        
        return null;
    }
    
    public LogCategory getLogCategory(String fullName){
        // A null or blank name returns null before the list is loaded. Otherwise the first
        // category whose name equals the trimmed input, ignoring case, is returned, so " gr_1 "
        // finds "GR_1".
        if(fullName == null || fullName.trim().isEmpty()) return null;
        if(!listCreated) listLogCategory();
        LogCategory category = null;
        for(int i=0;i<categoryList.size();i++){
            category = categoryList.get(i);
            if(category.getCategoryName().equalsIgnoreCase(fullName.trim())){
                return category;
            }
        }
        
        return null;
    }

    public String getNewCategorySuffix() {
        if (!listCreated) {
            listLogCategory();
        }
        // id ends as one more than the largest integer after the last underscore of any category
        // name, or 1 if none parses. For GR_2, AC_5, DEN and AC_x the result is "_6": DEN has no
        // underscore and x fails to parse, so both are skipped.
        int id = 1;
        for (int i = 0; i < getCategoryCount(); i++) {
            int tmpId;
            int tmpPos;
            if ((tmpPos = getLogCategory(i).getCategoryName().lastIndexOf("_")) == -1) {
                continue;
            } else {
                try {
                     tmpId = Integer.parseInt(getLogCategory(i).getCategoryName().substring(++tmpPos));
                     if (id <= tmpId) {
                    id = ++tmpId;
                }
                } catch (NumberFormatException ex) {
                   
                }
               
            }

        }
        return String.format("%s%d","_",id);
    } 
     
    public abstract void listLogCategory();
    
    public abstract boolean rename(String newName);
    
    public abstract WellProperties getWellProperties();
    public abstract void modifyWellProperties(WellProperties wellProperties);

    public abstract LogCategory createCategory(CategoryProperties categoryProperties);


    public abstract boolean deleteCategory(String fullName);

    public abstract int getCategoryCount();

    public abstract boolean copyCategoryFrom(LogCategory logCategory,String name);
    
    public abstract LogWellResourceManager getWellResourceManager();
    
    @Override
    public String toString(){
        return getWellName();
    }
}
