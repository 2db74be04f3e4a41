package cif.dataengine.io;

/**
 * Plain holder for one image entry. Its fields are set directly within the package.
 */
class ImageItem {

	String name;
	double stdep, endep;
	String fileName;
	
	public ImageItem() {
	}
	
	/**
	 * @param name 成像名
	 * @param stdep 成像起始深度
	 * @param endep 成像结束深度
	 * @param fileName 成像文件名
	 */
	public ImageItem(String name, double stdep, double endep, String fileName) {
		this.name = name;
		this.stdep = stdep;
		this.endep = endep;
		this.fileName = fileName;
	}
}
