/*
 * Carries the identifying fields of one log category (workspace, well, name, project, number, date
 * and creator) between a LogCategory, a CategoryTest web-service record and a LogDataSource. Each
 * constructor copies its source's fields. createLogCategory and getLogCategory then use wsName and
 * wellName to find the workspace and well in a data source, where they create or look up the
 * category.
 */
package cif.dataengine.query;

import cif.dataengine.io.CategoryProperties;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogDataSource;
import cif.dataengine.io.LogWell;
import cif.dataengine.io.LogWorkSpace;

import com.petrochina.riped.ws.CategoryTest;

import java.util.GregorianCalendar;

import javax.xml.datatype.XMLGregorianCalendar;

public class FoundCategoryInfo
{
    /**
     * Keeps the sentinel -99999 unless the object is built from a CategoryTest or set otherwise.
     * The LogCategory constructor leaves it unchanged.
     */
    private long categoryID = -99999L;

    private String categoryName;

    private String  wellName;
    
    /**
     * Only the CategoryTest constructor or the setter fills this field. It stays null when the
     * object is built from a LogCategory.
     */
    private String  wellNameCN;

    private String wsName;

    private String creator;

    private String logProject;

    private int logNo;
    
    private long   logDate;
    
    public FoundCategoryInfo() {
    }
    
    public FoundCategoryInfo(LogCategory category) {
    	 categoryName=category.getCategoryName();
    	 wellName=category.getLogWell().getWellName();
    	 wsName=category.getLogWell().getLogWorkSpace().getWorkSpaceName();
    	 CategoryProperties props=category.getCategoryProperties();
    	 logProject=props.getLogProject();
    	 logNo=props.getLogNo();
    	 logDate=props.getDate();
    	 creator=props.getCreator();
    }

    public FoundCategoryInfo(CategoryTest category){
    	 categoryID=category.getCategoryID();
    	 categoryName=category.getCategoryName();
    	 wellName=category.getWellName();
    	 wellNameCN=category.getWellNameCN();
    	 logProject=category.getLogProject();
    	 logNo=category.getLogNo();
    	 XMLGregorianCalendar calendar=category.getWellDate();
    	 // XMLGregorianCalendar months run 1 to 12 and GregorianCalendar months run 0 to 11, hence
    	 // the minus one: a well date in month 5 becomes May. The time of day is dropped, so
    	 // logDate is midnight of that day in the default time zone, in epoch milliseconds.
    	 GregorianCalendar date = new GregorianCalendar(
                 calendar.getYear(),
                 calendar.getMonth() - 1,
                 calendar.getDay());
    	 logDate=date.getTime().getTime();
    	 creator=category.getCreator();
    	 wsName=category.getWsName();
    }
    
    /**
     * Creates the category in the named workspace and well, with this info's properties; null when
     * the workspace or well is missing or the category cannot be created.
     */
    public LogCategory createLogCategory(LogDataSource dataSource) {
    	LogWorkSpace ws = dataSource.getLogWorkSpace(getWsName());
    	// Treats a missing workspace as a missing well, so one null check covers both lookups.
    	LogWell well = ws == null ? null : ws.getLogWell(getWellName());
    	if( null == well ) {
    		return null;
    	}
    	// categoryID and wellNameCN are not carried into the new category's properties.
    	CategoryProperties props = new CategoryProperties();
    	props.setCategoryName(categoryName);
    	props.setLogProject(logProject);
    	props.setLogNo(logNo);
    	props.setDate(logDate);
    	props.setCreator(creator);
    	return well.createCategory(props);
    }
    
    /**
     * Returns null at the first missing level: the workspace, then the well, then the category
     * named categoryName.
     */
    public LogCategory getLogCategory(LogDataSource dataSource) {
    	
    	LogWorkSpace ws = dataSource.getLogWorkSpace(getWsName());
    	if( null == ws ) {
    		return null;
    	}
    	LogWell well = ws.getLogWell(getWellName());
    	if(null == well ) {
    		return null;
    	}
    	LogCategory category = well.getLogCategory(categoryName);
    	if( category == null ) {
    		return null;
    	}
    	return category;
    }

	public String getCategoryName(){
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getWellName(){
		return wellName;
	}

	public void setWellName( String newValue ){
		this.wellName = newValue;
	}
	
	public String getWellNameCN(){
		return wellNameCN;
	}

	public void setWellNameCN( String newValue ){
		this.wellNameCN = newValue;
	}

	public String getWsName(){
		return wsName;
	}

	public void setWsName( String newValue ){
		this.wsName = newValue;
	}

	public String getCreator(){
		return creator;
	}

	public void setCreator( String newValue ){
		this.creator = newValue;
	}
	
	public String getLogProject() {
		return logProject;
	}

	public void setLogProject(String logProject) {
		this.logProject = logProject;
	}
	
	public long getLogDate() {
		return logDate;
	}

	public void setLogDate(long logDate) {
		this.logDate = logDate;
	}
	
	public int getLogNo() {
		return logNo;
	}

	public void setLogNo(int logNo) {
		this.logNo = logNo;
	}
}
