/*
 * Presents a data path tied to one log category. getCategory hands out a CachedCategory built
 * around that category, so callers work through the cached view. Every extendTo method throws
 * UnsupportedOperationException, so the path cannot be moved to another data source, logging, well
 * or workspace.
 */
package cif.dataengine.cachedio;

public class CachedDataPath extends cif.dataengine.DataPath {
    private static final String UNSUPPORTMSG = "Should not call this method on CachedDataPath";
    private final cif.dataengine.io.LogCategory category;
    private final cif.dataengine.io.LogCategory cachedCategory;

    public CachedDataPath(cif.dataengine.io.LogCategory category){
        super(category);
        this.category = category;
        // Built once in the constructor, so every getCategory call returns this same instance.
        cachedCategory = new CachedCategory(category);
    }

    @Override
    public cif.dataengine.io.LogCategory getCategory(){
        return cachedCategory;
    }

    @Override
    public void extendToDatasource(String dataSourceName) {
        throw new UnsupportedOperationException(UNSUPPORTMSG);
    }

    @Override
    public void extendToLogging(String loggingName) {
        throw new UnsupportedOperationException(UNSUPPORTMSG);
    }

    @Override
    public void extendToWell(String wellName) {
        throw new UnsupportedOperationException(UNSUPPORTMSG);
    }

    @Override
    public void extendToWorkspace(String workSpaceName) {
        throw new UnsupportedOperationException(UNSUPPORTMSG);
    }
}
