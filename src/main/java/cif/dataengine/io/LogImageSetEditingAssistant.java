/*
 * Stages edits to a LogImageSet without touching it until ok(). The constructor snapshots the
 * set's items. Edits change only this list plus two pending lists: set file names to delete and
 * external paths to copy in. ok() deletes, copies, rebuilds the set's items and rewrites its table
 * file, while cancel() drops everything. An item's isImported flag says whether fileStr is a bare
 * name inside the set directory or a full external path.
 */
package cif.dataengine.io;

import cif.baseutil.FileUtil;
import cif.baseutil.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 用于编辑图片集的辅助类。
 *
 */
public class LogImageSetEditingAssistant {
	
	private final LogImageSet imageSet;
	/**
	 * Working copy in editing order. Indices passed to every getter and setter refer to this list,
	 * not to the image set.
	 */
	private final ArrayList<ImageItemEx> imageItems = new ArrayList<ImageItemEx> ();
	
	// 要在存盘时删除的图片文件名称列表，仅指图片集中的文件名称，不含路径。
	private final ArrayList<String> removedFileNames = new ArrayList<String> ();
	
	// 要在存盘时添加的图片文件路径列表，含完整路径。
	private final ArrayList<String> addedFilePathes = new ArrayList<String> ();
	
	/**
	 * 
	 * @param imageSet	图片集
	 */
	public LogImageSetEditingAssistant (LogImageSet imageSet) {
		this.imageSet = imageSet;
		// getImageCount loads the set's table file on first use, so the snapshot reflects what is
		// on disk.
		for (int i=0; i<imageSet.getImageCount(); i++) {
			ImageItemEx item = new ImageItemEx ();
			item.isImported = true;
			item.name = imageSet.getImageName(i);
			item.stdep = imageSet.getImageStdep(i);
			item.endep = imageSet.getImageEndep(i);
			item.fileStr = imageSet.getImageFileName(i);
			imageItems.add(item);
		}
	}
	
	/**
	 * 获取图片数目。
	 * @return 图片数目
	 */
	public int getImageCount() {
		return imageItems.size();
	}
	
	/**
	 * 根据位置索引获取图片名称。
	 * @param index	位置索引
	 * @return		图片名称
	 */
	public String getImageName(int index) {
		return imageItems.get(index).name;
	}
	
	/**
	 * 根据位置索引获取图片起始深度。
	 * @param index	位置索引
	 * @return 图片起始深度。
	 */
	public double getImageStdep(int index) {
		return imageItems.get(index).stdep;
	}
	
	/**
	 * 根据位置索引获取图片结束深度。
	 * @param index	位置索引
	 * @return 图片结束深度。
	 */
	public double getImageEndep(int index) {
		return imageItems.get(index).endep;
	}
	
	/**
	 * 根据位置索引获取图片文件的全路径。
	 * @param index	位置索引
	 * @return 图片文件的全路径。
	 */
	public String getImageFilePath(int index) {
		ImageItemEx item = imageItems.get(index);
		if (item.isImported) {
			// Imported items store only a file name, so it is joined to the set directory. Added
			// items already hold the full source path.
			return imageSet.getPath() + File.separator + item.fileStr;
		} else {
			return item.fileStr;
		}

	}
	
	/**
	 * 根据位置索引获取图片文件的文件名（不含路径）。
	 * @param index	位置索引
	 * @return		图片文件的文件名（不含路径）。
	 */
	public String getImageFileName(int index) {
		ImageItemEx item = imageItems.get(index);
		if (item.isImported) {
			return item.fileStr;
		} else {
			return PathUtil.getName(item.fileStr);
		}
	}
	
	/**
	 * 修改指定位置的图片名称。
	 * @param index	图片位置
	 * @param name	要修改的图片名称
	 */
	public void setImageName (int index, String name) {
		imageItems.get(index).name = name;
	}
	
	/**
	 * 修改指定位置的图片起始深度。
	 * @param index	图片位置
	 * @param stdep	要修改的起始深度
	 */
	public void setImageStdep (int index, double stdep) {
		imageItems.get(index).stdep = stdep;
	}
	
	/**
	 * 修改指定位置的图片结束深度。
	 * @param index	图片位置
	 * @param endep	要修改的结束深度
	 */
	public void setImageEndep (int index, double endep) {
		imageItems.get(index).endep = endep;
	}
	
	/**
	 * 根据指定的文件路径修改对应位置的图片文件。
	 * @param index		图片位置
	 * @param filePath	要修改的图片文件路径
	 */
	public void setImageFile(int index, String filePath) {
		ImageItemEx item = imageItems.get(index);
		// The old file is either queued for deletion (imported) or dropped from the pending copies
		// (added earlier in this session). The item then becomes an added item pointing at the new
		// path.
		if (item.isImported) {
			removedFileNames.add(item.fileStr);
		} else {
			removeFromAddedFilePathes(item.fileStr);
		}
		
		addedFilePathes.add(filePath);
		item.isImported = false;
		item.fileStr = filePath;
	}
	

	/**
	 * 在指定位置看增加一个图片。
	 * @param index		要增加图片的位置
	 * @param filePath	对应图片文件路径
	 */
	public void add(int index, String filePath) {
		ImageItemEx item = new ImageItemEx ();
		item.isImported = false;
		item.name = "";
		item.stdep = -99999.0;
		item.endep = -99999.0;
		item.fileStr = filePath;
		// A new item starts with an empty name and -99999.0 depths. The index follows List.add, so
		// 0 to size() is allowed.
		imageItems.add(index, item);
		
		addedFilePathes.add(filePath);
	}
	
	/**
	 * 移除指定位置的图片。
	 * @param index	图片位置
	 */
	public void remove (int index) {
		ImageItemEx item = imageItems.get(index);
		if (item.isImported) {
			// An imported file is deleted only at ok(). An added file is just dropped from the
			// copy queue, since it was never copied.
			removedFileNames.add(item.fileStr);
		} else {
			removeFromAddedFilePathes(item.fileStr);
		}
		
		imageItems.remove(index);
	}
	
	/**
	 * 保存添加和删除图片的信息。
	 */
	public void ok() {
		// 删除在imageSet中已经存在，但在编辑中被删除了的图片文件。
		for (String fileName : removedFileNames) {
			// Deletes run before copies, so an added file with the same name as a removed one ends
			// up present.
			File file = new File(imageSet.getPath() + File.separator + fileName);
			file.delete();
		}
		
		// 从别的路径添加的图片文件，复制到图片集目录下
		for (String filePath : addedFilePathes) {
			// The destination keeps only the source file name. Two added files with the same name
			// go to one path, and the later copy is the one that remains.
			String destPath = imageSet.getPath() + File.separator + PathUtil.getName(filePath);
			FileUtil.copyFile(filePath, destPath);
		}
		
		// 重建所有的图片对象。
		imageSet.clearImageItemsByFriend();
		for (ImageItemEx item : imageItems) {
			String fileName;
			if (item.isImported) {
				fileName = item.fileStr;
			} else {
				fileName = PathUtil.getName(item.fileStr);
				// An added image whose copy failed is left out, as LogImageSet.addImage does.
				if (!imageSet.isImageFileExisted(fileName)) {
					continue;
				}
			}
			imageSet.addImageItemByFriend(item.name, item.stdep, item.endep, fileName);
		}
		
		// 保存表结构文件。
		imageSet.saveSpecFile();
	}
	
	/**
	 * 取消对图片的修改。
	 */
	public void cancel() {
		// Clears only the staged state; no files are touched. The assistant then holds no items.
		imageItems.clear();
		removedFileNames.clear();
		addedFilePathes.clear();
	}
	
	/**
	 * Orders by ascending start depth. Collections.sort is stable, so items with equal stdep keep
	 * their relative order.
	 */
	class StartDepthComparator implements  Comparator<ImageItemEx>{
    	
	    public int compare(ImageItemEx o1, ImageItemEx o2){
	        if(o1.stdep > o2.stdep){
	        	
	            return 1;
	        }
	        if(o1.stdep < o2.stdep){
	            return -1;
	        }
	        return 0;
	    }
	}
	
	/**
	 * 按起始深度对图片集进行排序
	 */
	public void depthSort(){
		Collections.sort(imageItems,new StartDepthComparator());
    }
	
	private void removeFromAddedFilePathes(String filePath) {
		// Removes only the first equal path. If one path was queued twice, one copy remains.
		for (int i=0; i<addedFilePathes.size(); i++) {
			if (addedFilePathes.get(i).equals(filePath)) {
				addedFilePathes.remove(i);
				return;
			}
		}
	}
}
