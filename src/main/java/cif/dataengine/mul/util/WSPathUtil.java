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
		
		// The path is the data source's connect parameter, a separator, then the workspace name;
		// with "/data" and "ws1" on Unix this gives "/data/ws1".
		String wspath = wordspace.getDataSource().getConnectParam()
		+ File.separator + wordspace.getWorkSpaceName();
		return wspath;
	}
	
	/**
	 * 工作空间数据路径
	 */
	public static String getWorkSpaceDataPath(LogWorkSpace wordspace){
		
		// Every workspace data path below is built under this "_workspaceData" folder.
		String wsDatapath = getWorkSpacePath(wordspace)+File.separator+"_workspaceData";
		return wsDatapath;
	}
	
	public static String getWorkSpaceDataPath(LogWorkSpace wordspace, String dataType){
		
		String wsDatapath = getWorkSpaceDataPath(wordspace)+File.separator+dataType;
		return wsDatapath;
	}
	/**
	 * 部分数据的路径
	 */
	public static String getWorkSpaceDataPath(LogWorkSpace wordspace,String datatype, String datacode){
		
		String wsDatapath = getWorkSpaceDataPath(wordspace, datatype)+File.separator+datacode;
		return wsDatapath;
	}
	
	public static String getWorkSpaceDataBaseHome(LogWorkSpace wordspace){
		
		// This gives <workspace>/_workspaceData/WorkspaceInfo/DB/workspace.
		String wsDatapath = getWorkSpaceDataPath(wordspace,"WorkspaceInfo","DB")+File.separator+"workspace";
		return wsDatapath;
	}

}
