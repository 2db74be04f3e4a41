/*
 * Holds a category name plus six fixed property items, all stored as strings. The items are
 * logging company, team, project, number, date and creator. Name lookups scan the items in order
 * and stop at the first match. Index lookups address the array directly. Typed getters parse the
 * stored strings and fall back to defaults when a value is blank.
 */
package cif.dataengine.io;

import cif.dataengine.PropertyItem;

import java.util.ResourceBundle;

public class CategoryProperties {

	/**
	 * Kept outside items, so the index-based and name-based item methods never reach it.
	 */
	private String categoryName = null;

	public final static String LOG_COMPANY = "loggingCompany";

	public final static String LOG_TEAM = "loggingTeam";
	
	public final static String LOG_PROJECT = "loggingProject";
	
	public final static String LOG_NO = "loggingNo";
	
	public final static String DATE = "date";
	
	public final static String CREATOR = "creator";
	
	/**
	 * The item order is fixed, so indexes 0 to 5 always mean company, team, project, number, date
	 * and creator. Each item loads its display name from the "cif/dataengine/io/Bundle" resource
	 * bundle when the object is built, and ResourceBundle throws MissingResourceException if the
	 * bundle or a key is missing. Values start empty except creator, which starts as "Local".
	 */
	private PropertyItem[] items = {
		new PropertyItem(
			LOG_COMPANY,
			ResourceBundle.getBundle("cif/dataengine/io/Bundle").getString("CategoryProperties.items1"),
			(byte) 7,
			""), //$NON-NLS-1$
		new PropertyItem(
			LOG_TEAM,
			ResourceBundle.getBundle("cif/dataengine/io/Bundle").getString("CategoryProperties.items2"),
			(byte) 7,
			""), //$NON-NLS-1$
		new PropertyItem(
			LOG_PROJECT,
			ResourceBundle.getBundle("cif/dataengine/io/Bundle").getString("CategoryProperties.items3"),
			(byte) 7,
			""), //$NON-NLS-1$
		new PropertyItem(
			LOG_NO,
			ResourceBundle.getBundle("cif/dataengine/io/Bundle").getString("CategoryProperties.items4"),
			(byte) 3,
			""), //$NON-NLS-1$
		new PropertyItem(
			DATE,
			ResourceBundle.getBundle("cif/dataengine/io/Bundle").getString("CategoryProperties.items5"),
			(byte) 4,
			""), //$NON-NLS-1$
		new PropertyItem(
			CREATOR,
			ResourceBundle.getBundle("cif/dataengine/io/Bundle").getString("CategoryProperties.items6"),
			(byte) 7,
			"Local") //$NON-NLS-1$
	};

	public String getCreator() {
		return getValue(CREATOR);
	}

	public void setCreator(String creator) {
		setValue(CREATOR, creator);
	}

	/**
	 * A null, empty or blank value yields 0; otherwise the string must parse as a long.
	 */
	public long getDate() {
		String strDate = getValue(DATE);
		if(null == strDate || strDate.trim().isEmpty())
			return 0;
		return Long.parseLong(getValue(DATE));
	}

	/**
	 * Stores the date as its decimal string, so 1234 is kept as "1234".
	 */
	public void setDate(long date) {
		setValue(DATE, new Long(date).toString());
	}

	public String getLogCompany() {
		return getValue(LOG_COMPANY);
	}

	public void setLogCompany(String loggingCompany) {
		setValue(LOG_COMPANY, loggingCompany);
	}

	/**
	 * A null, empty or blank value yields 1, so an unset log number reads as 1.
	 */
	public int getLogNo() {
		String str = getValue(LOG_NO);
		if(null == str || str.trim().isEmpty())
			return 1;
		return Integer.parseInt(str);
	}

	public void setLogNo(int loggingNo) {
		setValue(LOG_NO, new Integer(loggingNo).toString());
	}

	public String getLogProject() {
		return getValue(LOG_PROJECT);
	}

	public void setLogProject(String loggingProject) {
		setValue(LOG_PROJECT, loggingProject);
	}

	public String getLogTeam() {
		return getValue(LOG_TEAM);
	}

	public void setLogTeam(String loggingTeam) {
		setValue(LOG_TEAM, loggingTeam);
	}

	/**
	 * Always 6, the length of the fixed items array.
	 */
	public int getItemNum(){
		return items.length;
	}

	public String getItemName(int index){
		return items[index].name;
	}
	
	public byte getDataType(int index) {
		return items[index].type;
	}
	
	public String getItemNameCN(int index){
		return items[index].nameCN;
	}

	/**
	 * An unknown name returns null, the same as an item whose value was set to null.
	 */
	public String getValue(String itemName){
		String value = null;
		for (int i = 0; i < items.length; i++) {
			if(items[i].name.equals(itemName)) {
				value = items[i].value;
				break;
			}
		}
		
		return value;
	}
	
	/**
	 * An unknown name returns -1.
	 */
	public byte getDataType(String itemName) {
		byte dataType = -1;
		for (int i = 0; i < items.length; i++) {
			if(items[i].name.equals(itemName)) {
				dataType = items[i].type;
				break;
			}
		}
		
		return dataType;	
	}
	
	/**
	 * An unknown name returns null.
	 */
	public String getItemNameCN(String itemName) {
		String nameCN = null;
		for (int i = 0; i < items.length; i++) {
			if(items[i].name.equals(itemName)) {
				nameCN = items[i].nameCN;
				break;
			}
		}
		
		return nameCN;
	}

	/**
	 * Indexes outside 0 to 5 throw ArrayIndexOutOfBoundsException; the same holds for the other
	 * index-based methods.
	 */
	public String getValue(int index){
		return items[index].value;
	}

	/**
	 * An unknown name is ignored silently, and no item is added.
	 */
	public void setValue(String itemName, String value) {
		for (int i = 0; i < items.length; i++) {
			if(items[i].name.equals(itemName)) {
				items[i].value = value;
				break;
			}
		}
	}

	public void setValue(int index, String value){
		items[index].value = value;
	}

	public String getCategoryName(){
		return categoryName;
	}

	public void setCategoryName(String categoryName){
		this.categoryName = categoryName;
	}
}
