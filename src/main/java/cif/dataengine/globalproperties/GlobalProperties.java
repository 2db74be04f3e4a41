/*
 * A single shared instance reads and writes typed properties in the "Default" section of a
 * global.prop INI file in the current well's directory. setWellDataPath must run before anything
 * else does: until it has loaded a file, every getter returns null, and setters and save do
 * nothing. Setters change only the loaded INIFile, and nothing reaches the file until save is
 * called.
 */
package cif.dataengine.globalproperties;

import cif.baseutil.INIFile;
import cif.dataengine.DataPath;

import java.io.File;
import java.sql.Timestamp;
import java.util.Date;

public class GlobalProperties {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static GlobalProperties instance = null;

    /**
     * Stays null until setWellDataPath accepts a path; every accessor checks it for null first.
     */
    private INIFile parameterFile = null;

    /**
     * Remembers the loaded path, so setting the same well again does not reload the file.
     */
    private String parameterFilePath = null;

    private static final String PROP_FILE_NAME = "global.prop";
    private static final String DEFAULT_SECTION = "Default";
    private static final String CIF = "CIF";

    public static GlobalProperties getInstance() {
        if (instance == null) {
            instance = new GlobalProperties();
        }
        return instance;
    }

    /**
     * Ignores a null path and any path whose project prefix, trimmed, does not equal "CIF"
     * ignoring case; " cif " is accepted. The file path joins data source, workspace and well
     * name. For example, "src", "ws" and "well1" give src/ws/well1/global.prop on a system whose
     * separator is "/".
     */
    public void setWellDataPath(DataPath dataPath) {
        if ((dataPath == null)
                || (!dataPath.getProjectPrefix().trim().equalsIgnoreCase(CIF))) {
            return;
        }
        
        String filePath = 
        	dataPath.getDataSourceName() + File.separator + 
        	dataPath.getWorkSpaceName() + File.separator +
        	dataPath.getWellName() + File.separator + PROP_FILE_NAME;

        // Returning here keeps the current INIFile, including any values set but not yet saved.
        if (filePath.equals(parameterFilePath)) {
            return;
        }

        // Switching wells replaces the INIFile without saving it, so call save first to keep
        // pending changes.
        parameterFile = null;
        parameterFilePath = filePath;
        parameterFile = new INIFile(parameterFilePath);
    }

    /**
     * Does nothing before a file is loaded.
     */
    public void save() {
        if (parameterFile != null) {
            parameterFile.save();
        }
    }

    /**
     * Returns null, not an empty array, when no file is loaded.
     */
    public String[] getPropertyNames() {
        if (parameterFile == null) {
            return null;
        }
        return parameterFile.getPropertyNames(DEFAULT_SECTION);
    }

    public String getStringProperty(String propertyName) {
        if (parameterFile == null) {
            return null;
        }
        return parameterFile.getStringProperty(DEFAULT_SECTION,
                propertyName);
    }

    public Boolean getBooleanProperty(String propertyName) {
        if (parameterFile == null) {
            return null;
        }
        return parameterFile.getBooleanProperty(DEFAULT_SECTION,
                propertyName);
    }

    public Integer getIntegerProperty(String propertyName) {
        if (parameterFile == null) {
            return null;
        }
        return parameterFile.getIntegerProperty(DEFAULT_SECTION,
                propertyName);
    }

    public Long getLongProperty(String propertyName) {
        if (parameterFile == null) {
            return null;
        }
        return parameterFile.getLongProperty(DEFAULT_SECTION,
                propertyName);
    }

    public Double getDoubleProperty(String propertyName) {
        if (parameterFile == null) {
            return null;
        }
        return parameterFile.getDoubleProperty(DEFAULT_SECTION,
                propertyName);
    }

    public Date getDateProperty(String propertyName) {
        if (parameterFile == null) {
            return null;
        }
        return parameterFile.getDateProperty(DEFAULT_SECTION,
                propertyName);
    }

    /**
     * Returns the value typed as Date even though the setter takes a Timestamp.
     */
    public Date getTimestampProperty(String propertyName) {
        if (parameterFile == null) {
            return null;
        }
        return parameterFile.getTimestampProperty(DEFAULT_SECTION,
                propertyName);
    }

    /**
     * Every setter passes null as the fourth INIFile argument and always writes into the Default
     * section.
     */
    public void setStringProperty(String propertyName, String value) {
        if (parameterFile != null) {
            parameterFile.setStringProperty(DEFAULT_SECTION,
                    propertyName, value, null);
        }
    }

    public void setBooleanProperty(String propertyName, boolean value) {
        if (parameterFile != null) {
            parameterFile.setBooleanProperty(DEFAULT_SECTION,
                    propertyName, value, null);
        }
    }

    public void setIntegerProperty(String propertyName, int value) {
        if (parameterFile != null) {
            parameterFile.setIntegerProperty(DEFAULT_SECTION,
                    propertyName, value, null);
        }
    }

    public void setLongProperty(String propertyName, long value) {
        if (parameterFile != null) {
            parameterFile.setLongProperty(DEFAULT_SECTION, propertyName,
                    value, null);
        }
    }

    public void setDoubleProperty(String propertyName, double value) {
        if (parameterFile != null) {
            parameterFile.setDoubleProperty(DEFAULT_SECTION,
                    propertyName, value, null);
        }
    }

    public void setDateProperty(String propertyName, Date value) {
        if (parameterFile != null) {
            parameterFile.setDateProperty(DEFAULT_SECTION, propertyName,
                    value, null);
        }
    }

    public void setTimestampProperty(String propertyName, Timestamp value) {
        if (parameterFile != null) {
            parameterFile.setTimestampProperty(DEFAULT_SECTION,
                    propertyName, value, null);
        }
    }
}
