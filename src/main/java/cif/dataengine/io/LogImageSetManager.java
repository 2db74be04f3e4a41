/*
 * Manages the image sets of one category, with each set being a subdirectory of the category's
 * Images directory. The root path is built once from the data source connection parameter, work
 * area, well and category. The set list is read from disk at construction. Add, remove and rename
 * first act on the directory and change the list only when that filesystem call succeeds.
 */
package cif.dataengine.io;

import cif.baseutil.FileUtil;
import cif.baseutil.PathUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 封装一个图片集的集合，方便添加、删除、修改图片集。
 *
 */
public class LogImageSetManager {
	
	// 父类别
	private LogCategory logCategory;
	
	// 图片集根路径。
	private String imageSetRootPath = null;
	
	// 图片集及所在的本地目录。
	// （不要对列表中的元素进行“增加”、“删除”和“重命名”操作，调用本类的成员函数。）
	private final ArrayList<LogImageSet> imageSetList = new ArrayList<LogImageSet>();
	
	/**
	 * 含参构造函数
	 *
	 * @param logCategory	父类别
	 */
	public LogImageSetManager (LogCategory logCategory) {
		this.logCategory = logCategory;
		// Computed before listSets, which reads this path.
		imageSetRootPath = getImageSetRootPath(logCategory);
		listSets();
	}
	
	/**
	 * 获取类别对应的图片集根路径。
	 * @param logCategory	类别对象
	 * @return	图片集根路径
	 */
	public static String getImageSetRootPath(LogCategory logCategory) {
		StringBuilder sb = new StringBuilder();
		
		LogWell logWell = logCategory.getLogWell();
		// With connect parameter "/data", work area "ws", well "w1" and category "cat", and '/' as
		// separator, the result is "/data/ws/w1/cat/Images".
		sb.append(logWell.getLogWorkSpace().getDataSource().getConnectParam()). append(File.separator);
		sb.append(logWell.getLogWorkSpace().getWorkSpaceName()). append(File.separator);
		sb.append(logWell.getWellName()). append(File.separator);
		sb.append(logCategory.getCategoryName()). append(File.separator);
		sb.append(LogImageSet.IMAGE_SET_SUBPATH);
		
		return sb.toString();
	}
	
	// ====================================================================================
	
	/**
	 * 获取图片集的数目。
	 * @return 图片集的数目。 
	 */
	public int getImageSetCount () {
		return imageSetList.size();
	}
	
	/**
	 * 根据图片集索引取图片集对象。
	 * @param index	图片集索引
	 * @return	图片集对象
	 */
	public LogImageSet getImageSet (int index) {
		return imageSetList.get(index);
	}
	
	/**
	 * 根据图片集名称取图片集对象。
	 * @param imageSetName	图片集名称
	 * @return	图片集对象
	 */
	public LogImageSet getImageSet (String imageSetName) {
		int index = getImageSetIndex(imageSetName);
		if (index < 0) {
			return null;
		}
		return imageSetList.get(index);
	}
	
	/**
	 * 根据图片集索引取图片集的名称。
	 * @param index	图片集索引
	 * @return		图片集的名称
	 */
	public String getImageSetName (int index) {
		return imageSetList.get(index).getName();
	}
	
	/**
	 * 根据图片集索引取图片集所在目录的路径。
	 * @param index	图片集索引
	 * @return	路径
	 */
	public String getImageSetPath (int index) {
		return imageSetList.get(index).path;
	}
	
	/**
	 * 根据图片集名称取图片集索引。判断图片集是否已存在就用本方法最有效。
	 * @param name			图片集名称
	 * @return	返回-1，表示该图片集不存在
	 */
	public int getImageSetIndex (String name) {
		for (int i=0; i<imageSetList.size(); i++) {
			LogImageSet set = imageSetList.get(i);
			// Exact, case-sensitive match, unlike the case-insensitive work-area lookup in
			// LogDataSource. The first match wins.
			if ( set.getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 对应名称的图片集是否已存在。
	 * @param name		名称
	 * @return	是否存在
	 */
	public boolean isImageSetExisted(String name) {
		for (LogImageSet set : imageSetList) {
			if ( set.getName().equals(name) ) {
				return true;
			}
		}
		return false;
	}
	
	// ====================================================================================
	
	
	/**
	 * 根据图片集名称删除图片集。
	 * @param name			图片集名称
	 * @return	           删除成功/失败
	 */
	public boolean removeImageSet (String name) {
		for (int i=0; i<imageSetList.size(); i++) {
			LogImageSet set = imageSetList.get(i);
			if ( set.getName().equals(name)) {
				// Only the first set with that name is considered. If deletion fails, the set
				// stays listed and false is returned.
				boolean deleted = FileUtil.deleteDirectory(new File(set.path));
				if (deleted) {
					imageSetList.remove(i);
				}
			
				return deleted;
			}
		}
		
		return false;
	}
	
	/**
	 * 根据图片集索引删除图片集。
	 * @param index			图片集索引
	 * @return	           删除成功/失败
	 */
	public boolean removeImageSet (int index) {
		LogImageSet set = imageSetList.get(index);	
		boolean deleted = FileUtil.deleteDirectory(new File(set.path));
		if (deleted) {
			imageSetList.remove(index);
		}
			
		return deleted;
	}
	
	/**
	 * 用本对象的工区、井、类别作为上级信息，增加一个图片集。
	 * @param name	 图片集名称
	 * @return		 增加的图片集，返回 null 值表示增加失败
	 */
	public LogImageSet addImageSet (String name) {
		File file = new File(imageSetRootPath + File.separator + name);
		// mkdirs returns false when the directory already exists, so an existing name yields null.
		// The set's name is taken from the last segment of the absolute path.
		if (file.mkdirs()) {
			String path = file.getAbsolutePath();
			String loggingName = PathUtil.getName(path);
			LogImageSet set = new LogImageSet (logCategory, path, loggingName);
			imageSetList.add(set);
			
			return set;
		}
		
		return null;
	}
	
	/**
	 * 用本对象的工区、井、类别作为上级信息，在图片集指定位置增加一个图片集。
	 * @param index	 图片集索引
	 * @param name	 图片集名称
	 * @return 增加的图片集, 返回 null值表示增加失败
	 */
	public LogImageSet addImageSet (int index, String name) {
		File file = new File(imageSetRootPath + File.separator + name);
		if (file.mkdirs()) {
			String path = file.getAbsolutePath();
			String loggingName = PathUtil.getName(path);
			LogImageSet set = new LogImageSet (logCategory, path, loggingName);
			// Same as the other overload, but the index follows List.add, so 0 to size() is valid.
			imageSetList.add(index, set);
			
			return set;
		}
		
		return null;
	}
	
	/**
	 * 克隆ImageSet，除了自己对象外，其它内容都克隆，包括记录所在父类别、名称、图片。
	 * @param srcImageSet  源ImageSet
	 * @return 克隆出的新ImageSet
	 */
	public LogImageSet copyFrom (LogImageSet srcImageSet) {
		String name = srcImageSet.getName();
		// A name already in this manager is rejected before any directory is made.
		if ( isImageSetExisted(name) ) {
			return null;
		}
		
		LogImageSet newImageSet = addImageSet(name);
		if (newImageSet == null) {
			return null;
		}
		
		int imageCount = srcImageSet.getImageCount();
		for (int i=0; i<imageCount; i++) {
			// addImage copies each image file into the new directory. A failed copy only skips
			// that image; the loop goes on.
			newImageSet.addImage(srcImageSet.getImageName(i), srcImageSet.getImageStdep(i),
					srcImageSet.getImageEndep(i), srcImageSet.getImageFilePath(i));
		}
		// The unit is set after the images are added, and saveSpecFile then writes the table file
		// with the copied items.
		newImageSet.setDepthUnit(srcImageSet.getDepthUnit());
		newImageSet.saveSpecFile();
		
		return newImageSet;
	}
	
	/**
	 * 根据图片集名称重命名图片集。
	 * @param name 			要修改的名称
	 * @param newName 			要修改为的名称
	 * @return                 修改成功/失败
	 */
	public boolean renameImageSet (String name, String newName) {
		for (int i=0; i<imageSetList.size(); i++) {
			LogImageSet set = imageSetList.get(i);
			if ( set.getName().equals(name)) {
				File file = new File(set.path);
				File newFile = new File(imageSetRootPath + File.separator + newName);
				// On success, the old LogImageSet object is replaced at the same index by a fresh
				// one. References callers kept to the old object still carry the old path.
				boolean renamed = file.renameTo(newFile);	
				
				if (renamed) {
					imageSetList.remove(i);
					String path = newFile.getAbsolutePath();
					String loggingName = PathUtil.getName(path);
					LogImageSet newSet = new LogImageSet (logCategory, path, loggingName);
					imageSetList.add(i, newSet);
				}
				
				return renamed;
			}
		}
		
		return false;
	}
	
	
	// Private methods.
	
	// 列出图片集根目录下的所有图片集。
	private void listSets () {
		// Cleared first, so a missing root directory leaves an empty list. Only subdirectories
		// count as sets, in whatever order File.listFiles returns them.
		imageSetList.clear();
		
		File pathFile = new File(imageSetRootPath);
		if (!pathFile.exists()) {
			return;
		}
		
		File[] files = pathFile.listFiles();
		
		for (File file : files) {
			if (file.isDirectory()) {
				String path = file.getAbsolutePath();
				String loggingName = PathUtil.getName(path);
				LogImageSet set = new LogImageSet (logCategory, path, loggingName);
				imageSetList.add(set);
			}
		}
	}
	
}
