package cif.dataengine.io;

import cif.baseutil.FileUtil;
import cif.baseutil.PathUtil;
import cif.baseutil.XmlReadWrite;
import cif.regulation.Regulation;

import java.io.File;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 封装图片集，包室若干图片。
 *
 */
public class LogImageSet extends Logging {
	
	public static final String IMAGE_NAME = "名称";
	public static final String IMAGE_STDEP = "起始深度";
	public static final String IMAGE_ENDEP = "结束深度";
	public static final String IMAGE_FILE = "图片文件";
	public static final String SPEC_FILE_NAME = "table.xml";	// 表结构文件名称
	public static final String IMAGE_SET_SUBPATH = "Images";
	
	/**
	 * 深度比较的精度
	 */
	private static final double EPS = 1E-6;
	
	/**
	 * 图片集路径，包括图片文件和表结构文件。
	 */
	public String path;
	
	/**
	 *　表项显示名称
	 */
	private static final String[] FILED_DISPLAY_NAMES = {IMAGE_NAME, IMAGE_STDEP, IMAGE_ENDEP, IMAGE_FILE};
	
	// 图片列表，按起始深度升序排列。
	private ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
	
	// 是否已加载数据
	boolean isInitialized = false;
	
	// 深度列单位
	String depthUnit;
	
	/**
	 * 含参构造函数
	 * 
	 * @param parentCategory	父类别
	 * @param path			本图片集对应的数据目录。
	 * @param loggingName 数据内容名称。
	 */
	public LogImageSet(LogCategory parentCategory, String path, String loggingName) {
		super(parentCategory, loggingName);
		
		this.path = path;
		loggingType = 21;
	}
	
	/**
	 * 获取表字段数目。
	 * @return 表字段数目
	 */
	public static int getImageTableFieldCount() {
		return FILED_DISPLAY_NAMES.length;
	}
	
	/**
	 * 获取表字段显示名称。
	 * 
	 * @param index 字段索引
	 * @return 字段显示名称
	 */
	public static String getImageTableFieldDisplayName(int index) {
		return FILED_DISPLAY_NAMES[index];
	}
	
	/**
	 * 快速获得图片数目，未加载图片集。
	 * @return 图片数目
	 */
	public int getImageCountNotLoaded() {
		// Reads only the imageCount attribute written by the last saveSpecFile(), so unsaved
		// changes in memory are not counted. A missing attribute gives 0.
		String specFilePath = path + File.separator + SPEC_FILE_NAME;
		XmlReadWrite xml = new XmlReadWrite(specFilePath);	
		xml.parseDoc();
		Node root = xml.getRootNode();
		return xml.parseInt(root, "imageCount", 0);
	}
	
	/**
	 * 对应路径下图片是否存在。
	 * @param filePath 图片路径
	 * @return 是否存在
	 */
	public boolean isImageFileExisted(String filePath) {
		// Only the file name part of filePath is kept. The check is made inside this set's own
		// directory.
		String imagePath = path + File.separator + PathUtil.getName(filePath);
		return new File(imagePath).exists();
	}
	
	/**
	 * 设置深度单位。
	 * @param unit		深度单位，"meter" or "feet".
	 */
	public void setDepthUnit(String unit) {
		depthUnit = unit;
	}
	
	/**
	 * 取得深度单位。
	 * @return	"meter" or "feet".
	 */
	public String getDepthUnit() {
		// The first call loads the spec file, so the unit comes from disk unless it was set
		// earlier.
		initializeSet();
		return depthUnit;
	}
	
	/**
	 * 修改深度单位。
	 * @param newUnit		深度单位，"meter" or "feet".
	 */
	public void modifyDepthUnit(String newUnit) {
		initializeSet();
		// Only meter-to-feet and feet-to-meter convert. The same unit or any other pair, or a set
		// with no unit, leaves both the depths and the unit unchanged.
		if ( "meter".equals(depthUnit) && newUnit.equals("feet") ) {
			for (ImageItem item : imageItems) {
				// 1 m = 3.2808399 ft, so 100 m becomes 328.08399 ft.
				item.stdep *= 3.2808399;
				item.endep *= 3.2808399;
			}
			depthUnit = "feet";
		}
		else if ( "feet".equals(depthUnit) && newUnit.equals("meter") ) {
			for (ImageItem item : imageItems) {
				// 1 ft = 0.3048 m, so 100 ft becomes 30.48 m.
				item.stdep *= 0.3048;
				item.endep *= 0.3048;
			}
			depthUnit = "meter";
		}
		
	}
	
	/**
	 * 根据图片序号获取图片名称。
	 * @param imageIndex	图片序号。
	 * @return 图片名称。
	 */
	public String getImageName(int imageIndex) {
		initializeSet();
		return imageItems.get(imageIndex).name;
	}
	
	/**
	 * 根据图片序号获取图片的起始深度。
	 * @param imageIndex	图片序号。
	 * @return 图片深度。
	 */
	public double getImageStdep(int imageIndex) {
		initializeSet();
		return imageItems.get(imageIndex).stdep;
	}
	
	/**
	 * 根据图片序号获取图片的结束深度。
	 * @param imageIndex	图片序号。
	 * @return 图片深度。
	 */
	public double getImageEndep(int imageIndex) {
		initializeSet();
		return imageItems.get(imageIndex).endep;
	}
	
	/**
	 * 根据图片序号获取图片文件的完整路径。
	 * @param imageIndex	图片序号。
	 * @return 图片文件的完整路径。
	 */
	public String getImageFilePath(int imageIndex) {
		initializeSet();
		return path + File.separator + imageItems.get(imageIndex).fileName;
	}
	
	/**
	 * 根据图片序号获取图片文件名称。
	 * @param imageIndex	图片序号。
	 * @return 图片文件名称。
	 */
	public String getImageFileName(int imageIndex) {
		initializeSet();
		return imageItems.get(imageIndex).fileName;
	}
	
	/**
	 * 返回本对象所对应的数据目录。
	 * @return 数据目录。
	 */
	public String getPath() {
		return path;
	}
	
	/**
	 * 增加图片。
	 * @param name						图片名称。
	 * @param stdep						图片起始深度。
	 * @param endep						图片结束深度。
	 * @param sourcePath	图片文件源路径，图片文件的完整路径（路径+文件名）。
	 * @return					是否添加成功。
	 */
	public boolean addImage(String name, double stdep, double endep, String sourcePath) {
		
		initializeSet();
		
		// Images are stored flat in the set directory under their bare file names.
		String fileName = PathUtil.getName(sourcePath);
		
		String destPath = path + File.separator + fileName;
				
		// 复制图片文件到数据目录。
		boolean copied = FileUtil.copyFile(sourcePath, destPath);
		
		// 如果复制图片文件成功，则加入到列表中。
		if (copied) {
			ImageItem item = new ImageItem(name, stdep, endep, fileName);
			// search() gives the insertion index that keeps imageItems sorted by start depth.
			int index = search(stdep);
			imageItems.add(index, item);
		}
		
		// The list changes only in memory. saveSpecFile() writes it to disk.
		return copied;
	}
		
	/**
	 * 获取图片数目。
	 * @return 图片数目。
	 */
	public int getImageCount() {
		initializeSet();
		return imageItems.size();
	}
		
	
	/**
	 * 移除图片。
	 * @param imageIndex	图片序号。
	 * @return 是否移除成功。
	 */
	public boolean removeImage(int imageIndex) {
		initializeSet();
		File file = new File(path + File.separator + imageItems.get(imageIndex).fileName);
		// The item is dropped only if its file was deleted, so the list and the directory stay in
		// step.
		boolean deleted = file.delete();
		if (deleted) {
			imageItems.remove(imageIndex);
		}
		
		return deleted;
	}
	
	/**
	 * 从图片集所在的目录读取表结构文件。
	 */
	public void loadSpecFile() {
		String specFilePath = path + File.separator + SPEC_FILE_NAME;
		XmlReadWrite xml = new XmlReadWrite(specFilePath);
		xml.parseDoc();
		
		Node root = xml.getRootNode();
		// Items are appended in file order, without clearing or re-sorting. search() therefore
		// relies on the file already being sorted by start depth.
		depthUnit = xml.parse(root, "depthUnit");
		NodeList nodeList = root.getChildNodes();
		if (nodeList != null) {
			for (int i=0; i<nodeList.getLength(); i++) {
				if (nodeList.item(i).getNodeName().equals("image")) {
					Node node = nodeList.item(i);
					ImageItem item = new ImageItem();
					item.name = xml.parse(node, "name");
					item.stdep = xml.parseDouble(node, "stdep", -99999.0);
					item.endep = xml.parseDouble(node, "endep", -99999.0);
					item.fileName = xml.parse(node, "fileName");
					imageItems.add(item);
				}
			}
		}
		
		isInitialized = true;
	}
	
	/**
	 * 将表结构文件保存到数据目录中。
	 */
	public void saveSpecFile() {
		String specFilePath = path + File.separator + SPEC_FILE_NAME;
		XmlReadWrite xml = new XmlReadWrite (specFilePath);
		xml.createDoc();
		Element root = xml.writeElement("images");
		xml.writeAttribute(root, "depthUnit", depthUnit);
		xml.writeNode(root);
		// Stored so getImageCountNotLoaded() can get the count without reading the items.
		xml.writeAttribute(root, "imageCount", imageItems.size(), 0);
		for (ImageItem item : imageItems) {
			Element ele = xml.writeElement("image");
			xml.writeNode(root, ele);
			
			xml.writeAttribute(ele, "name", item.name);
			// Double.toString keeps full precision, so a reload gives back the same depths.
			xml.writeAttribute(ele, "stdep", Double.toString(item.stdep));
			xml.writeAttribute(ele, "endep", Double.toString(item.endep));
			xml.writeAttribute(ele, "fileName", item.fileName);
		}
		xml.writeXMLToFile();
	}
	
	/**
	 * 被"好友"调用的，清空当前包含的图片。
	 */
	void clearImageItemsByFriend() {
		// Package-private. It is used together with addImageItemByFriend to rebuild the list from
		// an editor.
		imageItems.clear();
	}
	
	/**
	 * 被"好友"调用的，添加图片对象。
	 * @param name				图片名
	 * @param stdep				起始深度
	 * @param endep				结束深度
	 * @param fileName	图片文件名（不含路径名）
	 */
	void addImageItemByFriend(String name, double stdep, double endep, String fileName) {
		ImageItem item = new ImageItem(name, stdep, endep, fileName);
		int index = search(stdep);
		// Each item is placed by start depth, so the order of the calls does not matter.
		imageItems.add(index, item);
	}
	

	//////////////////////////////////////////////////////
	// Private methods.
	
	// 如果对象尚未初始化，则加载图片集。
	private void initializeSet() {
		// The set is marked loaded even when no spec file exists. A new set then starts empty, and
		// depthUnit stays null until setDepthUnit().
		if (!isInitialized) {
			String specFilePath = path + File.separator + SPEC_FILE_NAME;
			File file = new File(specFilePath);
			
			// 如果没有找到表结构文件，就不载入图片。
			if ( file.exists() ) {
				loadSpecFile();
			}
			
			isInitialized = true;
		}
	}
	
	// 根据图片深度从深度列表中找到图片存放的位置。
	private int search(double depth) {
		// Binary search with EPS tolerance. An empty list gives 0, a depth below the first gives
		// 0, and a depth above the last gives size. A match within EPS returns that item's index,
		// so the new item goes before it. Example: stdeps 10, 20, 30 with depth 25 gives 2, and
		// depth 15 gives 1.
		int left = 0;
		int right = imageItems.size() - 1;
		if (right < left) {
			return 0;
		}
		if (depth < imageItems.get(left).stdep - EPS) {
			return 0;
		}
		if (depth > imageItems.get(right).stdep + EPS) {
			return right + 1;
		}
		
		int index = 0;
		while (left <= right) {
			int half = (left + right) / 2;
			double halfDepth = imageItems.get(half).stdep;
			
			if (halfDepth < depth - EPS) {
				// The bounds move to half, not half±1, so the loop ends on an adjacent pair and
				// takes right as the slot.
				if (right - left > 1) {
					left = half;
				} else {
					index = right;
					break;
				}
			} else if (halfDepth > depth + EPS) {
				if (right - left > 1) {
					right = half;
				} else {
					index = right;
					break;
				}
			} else {
				index = half;
				break;
			}
		}
		
		return index;
	}

	@Override
	public LoggingProperties getLoggingProperties() {
		return null;
	}

	@Override
	public boolean rename(String newLoggingName) {
		// The same name counts as success without touching the disk.
		if (getName().equals(newLoggingName)) {
			return true;
		}
		
		File file = new File(path);
		String newFilePath = PathUtil.getFullPath(path) + newLoggingName;
		if ( !Regulation.getNameDefault().isValidFileName(newFilePath) ) {
			return false;
		}
		
		File newFile = new File(newFilePath);
		boolean renamed = file.renameTo(newFile);	
		// loggingName and path change only if the directory rename succeeded.
		if (renamed) {
			loggingName = newLoggingName;
			path = newFilePath;
		}
			
		return renamed;
	}
	
	/**
	 * 获取数据在数据库中的ID号(暂时返回-1)
	 */
	@Override
	public int getLoggingID() {
		return -1;
	}
}
