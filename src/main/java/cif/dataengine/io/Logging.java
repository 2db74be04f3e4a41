/*
 * Abstract logging belonging to a category, identified and ordered by its name. Subclasses load
 * its properties, which are cached in loggingProperties, and supply renaming and the numeric ID.
 */
package cif.dataengine.io;

public abstract class Logging implements Comparable<Logging>{
  
    protected String loggingName;
    protected byte loggingType;
    protected boolean modified;
    protected LogCategory category;
    protected LoggingProperties loggingProperties = null;
    public Logging( LogCategory category, String loggingName){
        this.category = category;
        this.loggingName = loggingName;
    }

    public abstract LoggingProperties getLoggingProperties();

    // drops the cached properties so they are reloaded on next access
    public void updateLoggingProperties() {
        loggingProperties = null;
    }
    public abstract boolean rename(String newName);
    
    public abstract int getLoggingID();
    public String getName(){
        return loggingName;
    }
    
    public boolean isModified() {
        return modified;
    }
    
    public byte getLoggingType(){
        return loggingType;
    }
    
    public LogCategory getCategory(){
        return category;
       
    }
    
    @Override
    public String toString(){
        return loggingName;
    }
    
    /**
     * Hashing and ordering both use only loggingName, which must be non-null. compareTo is
     * case-sensitive, so "GR" sorts before "gr".
     */
    @Override
     public int hashCode(){
        return this.loggingName.hashCode();
     }
     
    @Override
    public int compareTo(Logging other){
         return this.getName().compareTo(other.getName());
    }
}
