/*
 * Stand-in for a data-format plug-in of the platform (the "memory format"), for tests and the
 * example: a data source is a folder holding cifPlatform.xml (connect parameter: its canonical
 * path); its workspaces are the sub-folders holding workspace.xml. Also the folder helpers of the
 * workspace, well and category classes.
 */
package cif.memoryformat;

import cif.dataengine.grant.LogUser;
import cif.dataengine.io.LogDataSource;
import cif.dataengine.io.LogWorkSpace;
import cif.dataengine.query.FindCategoryArgs;
import cif.dataengine.query.FoundCategoryInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.io.FileUtils;

public class MemDataSource extends LogDataSource {

    public MemDataSource() {
        dataSourceType = MemoryFormatAssistance.PREFIX;
    }

    @Override
    public String getDataSourceName() {
        return new File(connectParam).getName();
    }

    /** Makes the folder (created when missing) a data source and connects to it. */
    @Override
    public boolean createDataSource(String newPath) {
        return newPath != null && mark(new File(newPath), "cifPlatform.xml") && connect(newPath);
    }

    @Override
    public boolean connect(String param) {
        try {
            if (param == null || !new File(param, "cifPlatform.xml").isFile()) {
                throw new IOException("Not a data source: " + param);
            }
            connectParam = new File(param).getCanonicalPath();
        } catch (IOException ex) {
            lastErrorMsg = ex.getMessage();
            return false;
        }
        logWorkSpaceList.clear();
        listCreated = false;
        return true;
    }

    @Override
    public void listLogWorkSpace() {
        sync(logWorkSpaceList, names(new File(connectParam), "workspace.xml", null), LogWorkSpace::getWorkSpaceName,
                n -> new MemWorkSpace(this, n));
        listCreated = true;
    }

    @Override
    public LogWorkSpace createWorkSpace(String workSpaceName) {
        if (!valid(workSpaceName) || getLogWorkSpace(workSpaceName) != null
                || !mark(new File(connectParam, workSpaceName.trim()), "workspace.xml")) {
            lastErrorMsg = "Cannot create workspace " + workSpaceName;
            return null;
        }
        listLogWorkSpace();
        return getLogWorkSpace(workSpaceName);
    }

    @Override
    public boolean deleteWorkSpace(String workSpaceName) {
        LogWorkSpace ws = getLogWorkSpace(workSpaceName);
        if (ws != null) {
            delete(new File(connectParam, ws.getWorkSpaceName()));
            listLogWorkSpace();
        }
        return ws != null;
    }

    @Override public LogUser getLoginUser() { throw Store.no(); }
    @Override public boolean rename(String newName) { throw Store.no(); }
    @Override public void disconnect() { throw Store.no(); }
    @Override public List<FoundCategoryInfo> findCategory(FindCategoryArgs args) { throw Store.no(); }
    @Override public List<FoundCategoryInfo> findCategory(FindCategoryArgs args, int start, int count) { throw Store.no(); }
    @Override public int queryCategoryCount(FindCategoryArgs args) { throw Store.no(); }

    /** A usable name: not blank, one path element, no "|" (it ends the category part of a data path). */
    static boolean valid(String name) {
        return name != null && !name.trim().isEmpty() && name.trim().equals(new File(name.trim()).getName())
                && name.indexOf('|') < 0;
    }

    /** Makes the folder and, when missing, the marker file in it (an empty XML document). */
    static boolean mark(File dir, String marker) {
        File file = new File(dir, marker);
        String tag = marker.substring(0, marker.indexOf('.'));
        try {
            if (!file.isFile()) {
                FileUtils.writeStringToFile(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + tag + "/>\n",
                        StandardCharsets.UTF_8);
            }
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    /** Deletes a file or folder and drops the category contents kept for anything under it. */
    static void delete(File file) {
        Store.drop(file);
        FileUtils.deleteQuietly(file);
    }

    /** Sub-folders of dir holding the marker file, or (marker null) its files with the suffix, less it; sorted. */
    static List<String> names(File dir, String marker, String suffix) {
        List<String> result = new ArrayList<String>();
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName();
            if (marker != null ? new File(files[i], marker).isFile() : files[i].isFile() && name.endsWith(suffix)) {
                result.add(marker != null ? name : name.substring(0, name.length() - suffix.length()));
            }
        }
        result.sort(String.CASE_INSENSITIVE_ORDER);
        return result;
    }

    /** Rebuilds list in the order of names, keeping the objects already there for a name. */
    static <T> void sync(List<T> list, List<String> names, Function<T, String> key, Function<String, T> make) {
        List<T> old = new ArrayList<T>(list);
        list.clear();
        for (String name : names) {
            T found = null;
            for (T o : old) {
                found = key.apply(o).equals(name) ? o : found;
            }
            list.add(found != null ? found : make.apply(name));
        }
    }
}
