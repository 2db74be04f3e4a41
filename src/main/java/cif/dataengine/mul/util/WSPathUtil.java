/*
 * Builds workspace file-system paths by joining strings. Each method appends File.separator and
 * one more segment to the result of a shorter method, and the chain starts from the data source's
 * connect parameter plus the workspace name.
 */
package cif.dataengine.mul.util;

import cif.dataengine.io.LogWorkSpace;

import java.io.File;

/**
  * 类描述:    工作空间路径工具类
 */

public class WSPathUtil {
	
	/**
	* 方法描述: 获得工作空间路径
	 */
	public static String getWorkSpacePath(LogWorkSpace wordspace){
		
		return wordspace.getDataSource().getConnectParam()
		+ File.separator + wordspace.getWorkSpaceName();
	}
	
	/**
	 * 工作空间数据路径
	 */
	public static String getWorkSpaceDataPath(LogWorkSpace wordspace){
		
		return getWorkSpacePath(wordspace)+File.separator+"_workspaceData";
	}
	
	public static String getWorkSpaceDataPath(LogWorkSpace wordspace, String dataType){
		
		return getWorkSpaceDataPath(wordspace)+File.separator+dataType;
	}
	/**
	 * 部分数据的路径
	 */
	public static String getWorkSpaceDataPath(LogWorkSpace wordspace,String datatype, String datacode){
		
		return getWorkSpaceDataPath(wordspace, datatype)+File.separator+datacode;
	}
	
	public static String getWorkSpaceDataBaseHome(LogWorkSpace wordspace){
		
		// Example: connect parameter /data and workspace W give
		// /data/W/_workspaceData/WorkspaceInfo/DB/workspace on a system whose separator is '/'.
		return getWorkSpaceDataPath(wordspace,"WorkspaceInfo","DB")+File.separator+"workspace";
	}

}
