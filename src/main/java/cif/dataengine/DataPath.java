package cif.dataengine;

import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogDataSource;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.LogWell;
import cif.dataengine.io.LogWorkSpace;

/**
 * The names of a data object, level by level: 1 data source, 2 workspace, 3 well, 4 category, 5
 * logging. The path level is the deepest level that was found; -1 when none was.
 */
public class DataPath {

    private DataFormatAssistance currentDataFormat;
    private String dataSourceName;
    private String workSpaceName;
    private String wellName;
    private String categoryName;
    private String loggingName;
    private int pathLevel = -1;
    private LogCategory category;

    public DataPath() {
    }

    /**
     * The path of a category, at level 4; {@link #getCategory()} gives this category. The data
     * format is the first registered one whose prefix matches the data source type, ignoring case.
     */
    public DataPath(LogCategory category) {
        this.category = category;
        LogWell well = category.getLogWell();
        LogWorkSpace workSpace = well.getLogWorkSpace();
        LogDataSource dataSource = workSpace.getDataSource();
        for (DataFormatAssistance assistance : DataEngine.getDefault().getDataFormatAssistances()) {
            if (assistance.getDataFormatPrefix().equalsIgnoreCase(dataSource.getDataSourceType())) {
                currentDataFormat = assistance;
                break;
            }
        }
        dataSourceName = dataSource.getConnectParam();
        workSpaceName = workSpace.getWorkSpaceName();
        wellName = well.getWellName();
        categoryName = category.getCategoryName();
        pathLevel = 4;
    }

    /**
     * The path of a table, at level 5.
     */
    public DataPath(LogTable table) {
        this(table.getCategory());
        extendToLogging(table.getName());
    }

    public DataFormatAssistance getCurrentDataFormat() {
        return currentDataFormat;
    }

    public void setCurrentDataFormat(DataFormatAssistance currentDataFormat) {
        this.currentDataFormat = currentDataFormat;
    }

    /**
     * @return the prefix of the current data format, or "" when none is set
     */
    public String getProjectPrefix() {
        return currentDataFormat == null ? "" : currentDataFormat.getDataFormatPrefix();
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public String getWorkSpaceName() {
        return workSpaceName;
    }

    public void setWorkSpaceName(String workSpaceName) {
        this.workSpaceName = workSpaceName;
    }

    public String getWellName() {
        return wellName;
    }

    public void setWellName(String wellName) {
        this.wellName = wellName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getLoggingName() {
        return loggingName;
    }

    public void setLoggingName(String loggingName) {
        this.loggingName = loggingName;
    }

    public int getPathLevel() {
        return pathLevel;
    }

    public void setPathLevel(int pathLevel) {
        this.pathLevel = pathLevel;
    }

    /**
     * The category this path was built from; otherwise the category its names lead to, through a
     * data source of the current data format connected to the data source name. Null when the path
     * stops above level 4, no data format is set or a name is not found.
     */
    public LogCategory getCategory() {
        if (category != null) {
            return category;
        }
        if (pathLevel < 4 || currentDataFormat == null) {
            return null;
        }
        LogDataSource dataSource = currentDataFormat.createDataSource();
        if (!dataSource.connect(dataSourceName)) {
            return null;
        }
        LogWorkSpace workSpace = dataSource.getLogWorkSpace(workSpaceName);
        LogWell well = workSpace == null ? null : workSpace.getLogWell(wellName);
        return well == null ? null : well.getLogCategory(categoryName);
    }

    public void extendToDatasource(String dataSourceName) {
        this.dataSourceName = dataSourceName;
        pathLevel = 1;
    }

    public void extendToWorkspace(String workSpaceName) {
        this.workSpaceName = workSpaceName;
        pathLevel = 2;
    }

    public void extendToWell(String wellName) {
        this.wellName = wellName;
        pathLevel = 3;
    }

    public void extendToLogging(String loggingName) {
        this.loggingName = loggingName;
        pathLevel = 5;
    }
}
