/*
 * Abstract source of work areas (工区), such as a work-area directory or a database. Subclasses
 * connect with a connection parameter and fill logWorkSpaceList in listLogWorkSpace. Every lookup
 * here calls listLogWorkSpace first while listCreated is false, so the list is built lazily on
 * first use. The type together with connectParam identifies a data source.
 */
package cif.dataengine.io;

import cif.dataengine.grant.LogUser;
import cif.dataengine.query.FindCategoryArgs;
import cif.dataengine.query.FoundCategoryInfo;

import java.util.ArrayList;
import java.util.List;

// 数据源，可以为工区目录或包含工区的数据库

public abstract class LogDataSource {
	// 数据源类型，不同的数据源可能包含不同类型的工区（如Commaware, PEP等）。
	protected String dataSourceType = "";	
	
	// 数据源连接参数，如数据库连接字符串、文件路径等。本类的方法建立数据源时，需先设置该变量。
	protected String connectParam = "";
	
	// 最后执行动作的错误信息。
	protected String lastErrorMsg = "";
	
	// 包含的工区列表。
	protected ArrayList<LogWorkSpace> logWorkSpaceList = new ArrayList<LogWorkSpace>();
	/**
	 * Guards the lazy listing. Nothing in this class sets it to true, so listLogWorkSpace has to
	 * set it, or each lookup lists again.
	 */
	protected boolean listCreated = false;
	
	// 名称，仅用于界面上的显示。
    private String displayName = "";
	
	// 获取包含的工区列表。
	public ArrayList<LogWorkSpace> getLogWorkSpaceList(){
		// The returned list is the live field, so changes a caller makes to it change this
		// source's list.
		if (!listCreated) {
			listLogWorkSpace();
		}
		
		return logWorkSpaceList;
	}
	
	public String getDataSourceType(){
		return dataSourceType;
	}
	
	// 获取数据源连接参数，与数据源类型一起唯一确定一个数据源。
	public String getConnectParam(){
		return connectParam;
	}
	
	// 获取数据源名称，仅用于界面上的显示。
	public abstract String getDataSourceName();
	
	// 获取最后一条错误信息。
	public String getLastErrorMsg() {
		return lastErrorMsg;
	}
	
	// 获取工区个数。
	public int getWorkSpaceCount() {
		if (!listCreated) {
			listLogWorkSpace();
		}
		
		return logWorkSpaceList.size();
	}

	// 根据工区序号获取工区。返回null表示失败。
	public LogWorkSpace getLogWorkSpace(int index) {
		if (!listCreated) {
			listLogWorkSpace();
		}
		
		// An out-of-range index gives null instead of an exception, so -1 or size() both return
		// null.
		if (index<0 || index>=logWorkSpaceList.size()) {
			return null;
		}
		
		return logWorkSpaceList.get(index);
	}
	
	// 根据工区名称获取已有的工区。返回null表示失败。
	public LogWorkSpace getLogWorkSpace(String workSpaceName) {
		// A null or blank name returns before any listing is triggered.
		if (workSpaceName==null || workSpaceName.trim().isEmpty()) {
			return null;
		}
		
		if (!listCreated) {
			listLogWorkSpace();
		}
		
		LogWorkSpace lws = null;
		for (int i=0; i<logWorkSpaceList.size(); i++) {
			lws = logWorkSpaceList.get(i);
			// Matching trims the argument and ignores case, and the first match wins, so " area1 "
			// finds a work area named "AREA1".
			if (lws.getWorkSpaceName().equalsIgnoreCase(workSpaceName.trim())) {
				return lws;
			}
		}
		
		return null;
	}
	
	/**
	 * 获取资源显示名称。
	 * @return 资源显示名称
	 */
	public String getDisplayName() {
		return displayName;
	}
	
	/**
	 * 设置资源显示名称
	 * @param displayName 资源显示名称
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	/**
     * 获得用户信息
     * @return 登录用户
     */
	public abstract LogUser getLoginUser();
	
	// 建文件类型的数据源。
	public abstract boolean createDataSource(String newPath);
	
	// 连接一个已有的数据源。
	public abstract boolean connect(String connectParam);
	
	/**
	 * 重命名数据源。
	 * @param newName	新名称
	 * @return 是否成功
	 */
	public abstract boolean rename(String newName);
	
	// 断开与数据源的连接。
	public abstract void disconnect();
	
	// 列出所有的工区并创建工区列表。
	public abstract void listLogWorkSpace();
	
	// 创建工区。
	public abstract LogWorkSpace createWorkSpace(String workSpaceName);
	
	// 删除指定的工区。
	public abstract boolean deleteWorkSpace(String workSpaceName);
	
	// 查找符合条件的曲线(或其他对象)。
	public abstract List<FoundCategoryInfo> findCategory (FindCategoryArgs args);
	
	/**
	 * 查找符合条件的曲线(或其他对象)。
	 * @param args	参数设置对象。
	 * @param startIndex	起始查询结果索引号。
	 * @param count			要查询的结果个数。
	 */
	public abstract List<FoundCategoryInfo> findCategory (FindCategoryArgs args, int startIndex, int count);
	
	/**
	 * 依据查询条件计算总共对象数。
	 * @param args	查询条件。
	 */
	public abstract int queryCategoryCount(FindCategoryArgs args);
	
	/**
	 * 是否为本地资源。默认为是。
	 */
	public boolean isLocalResource() {
		// Default for file-based sources; subclasses override it to report otherwise.
		return true;
	}
	
	/**
	 * 返回资源显示名称。
	 */
	@Override
	public String toString() {
		// Uses the subclass's getDataSourceName, not displayName, so setDisplayName does not
		// change what toString shows.
		return this.getDataSourceName();
	}
}
