/*
 * Stand-in for a data-format plug-in of the platform (the "memory format"), for tests and the
 * example: a well is a sub-folder of a workspace holding wellproperties.xml (its WellProperties as
 * java.util.Properties XML); its categories are the "name.cifp" files in it (a category's image
 * sets go to the "name" folder beside the file).
 */
package cif.memoryformat;

import cif.dataengine.cachedio.CategoryHelper;
import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogWell;
import cif.dataengine.io.LogWellResourceManager;
import cif.dataengine.io.LogWorkSpace;
import cif.dataengine.io.WellProperties;
import cif.dataengine.mul.util.WSPathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.TreeSet;

public class MemWell extends LogWell {

    static final String PROPERTIES = "wellproperties.xml";
    static final String SUFFIX = ".cifp";

    public MemWell(LogWorkSpace logWorkSpace, String wellName) {
        super(logWorkSpace, wellName);
    }

    static File dir(LogWell well) {
        return new File(WSPathUtil.getWorkSpacePath(well.getLogWorkSpace()), well.getWellName());
    }

    @Override
    public void listLogCategory() {
        MemDataSource.sync(categoryList, MemDataSource.names(dir(this), null, SUFFIX), LogCategory::getCategoryName,
                n -> new MemCategory(this, n));
        listCreated = true;
    }

    @Override
    public int getCategoryCount() {
        return getLogCategoryList().size();
    }

    /** An empty category named by the properties, which it keeps. */
    @Override
    public LogCategory createCategory(CategoryProperties categoryProperties) {
        String name = categoryProperties == null ? null : categoryProperties.getCategoryName();
        File file = new File(dir(this), (name == null ? "" : name.trim()) + SUFFIX);
        try {
            if (!MemDataSource.valid(name) || getLogCategory(name) != null || !file.createNewFile()) {
                throw new IOException("Cannot create category " + name);
            }
        } catch (IOException ex) {
            lastErrorMsg = ex.getMessage();
            return null;
        }
        Store.drop(file);
        Store.of(file).properties = CategoryHelper.copyOf(categoryProperties);
        listLogCategory();
        return getLogCategory(name);
    }

    @Override
    public boolean deleteCategory(String fullName) {
        LogCategory category = getLogCategory(fullName);
        if (category != null) {
            MemDataSource.delete(new File(dir(this), category.getCategoryName() + SUFFIX));
            MemDataSource.delete(new File(dir(this), category.getCategoryName()));
            listLogCategory();
        }
        return category != null;
    }

    /** The values in wellproperties.xml, sorted by name; none when it cannot be read. */
    @Override
    public WellProperties getWellProperties() {
        WellProperties result = new WellProperties();
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(new File(dir(this), PROPERTIES))) {
            props.loadFromXML(in);
        } catch (IOException ex) {
            lastErrorMsg = ex.toString();
        }
        for (String key : new TreeSet<String>(props.stringPropertyNames())) {
            result.setValue(key, props.getProperty(key));
        }
        return result;
    }

    @Override
    public void modifyWellProperties(WellProperties wellProperties) {
        modified = store(dir(this), wellProperties);
    }

    /** Writes the values (null ones left out) to dir/wellproperties.xml, making dir. */
    static boolean store(File dir, WellProperties wellProperties) {
        Properties props = new Properties();
        wellProperties.getValues().forEach((k, v) -> {
            if (k != null && v != null) {
                props.setProperty(k, v);
            }
        });
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, PROPERTIES))) {
            props.storeToXML(out, null, "UTF-8");
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    @Override public LogCategory appendCategory(String suffix) { throw Store.no(); }
    @Override public void updateCategory(String fullName) { throw Store.no(); }
    @Override public boolean rename(String newName) { throw Store.no(); }
    @Override public boolean copyCategoryFrom(LogCategory logCategory, String name) { throw Store.no(); }
    @Override public LogWellResourceManager getWellResourceManager() { throw Store.no(); }
}
