/*
 * Stand-in for a data-format plug-in of the platform (the "memory format"), for tests and the
 * example: a workspace is a sub-folder of the data source holding workspace.xml; its wells are
 * the sub-folders holding wellproperties.xml.
 */
package cif.memoryformat;

import cif.dataengine.io.LogDataSource;
import cif.dataengine.io.LogWell;
import cif.dataengine.io.LogWorkSpace;
import cif.dataengine.io.WellProperties;
import cif.dataengine.mul.io.MulWorkspaceEx;
import cif.dataengine.mul.util.WSPathUtil;

import java.io.File;

public class MemWorkSpace extends LogWorkSpace {

    public MemWorkSpace(LogDataSource dataSource, String workSpaceName) {
        super(dataSource, workSpaceName);
    }

    @Override
    public void listLogWell() {
        MemDataSource.sync(logWellList, MemDataSource.names(new File(WSPathUtil.getWorkSpacePath(this)),
                MemWell.PROPERTIES, null), LogWell::getWellName, n -> new MemWell(this, n));
        listCreated = true;
    }

    @Override
    public LogWell createWell(String wellName) {
        if (!MemDataSource.valid(wellName) || getLogWell(wellName) != null || !MemWell.store(
                new File(WSPathUtil.getWorkSpacePath(this), wellName.trim()), new WellProperties())) {
            lastErrorMsg = "Cannot create well " + wellName;
            return null;
        }
        listLogWell();
        return getLogWell(wellName);
    }

    @Override
    public boolean deleteWell(String wellName) {
        LogWell well = getLogWell(wellName);
        if (well != null) {
            MemDataSource.delete(MemWell.dir(well));
            listLogWell();
        }
        return well != null;
    }

    /** The workspace extension: zones kept in memory. */
    @Override
    protected MulWorkspaceEx createMulWorkspaceExInstance() {
        return new MemWorkspaceEx(this);
    }

    @Override public LogWell appendWell(String wellName) { throw Store.no(); }
    @Override public boolean rename(String newName) { throw Store.no(); }
    @Override public WellProperties getWellProperties(int i) { throw Store.no(); }
    @Override public boolean copyWellFrom(LogWell logWell, String string) { throw Store.no(); }
}
