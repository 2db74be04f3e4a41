/*
 * A plain mutable record for one core picture. It holds sleeve and block numbers, a depth
 * interval, a lithology description, a rotation angle, the picture's source and name, and an image
 * stream. No setter validates its input. Start and end depths are stored as given, without
 * checking their order.
 */
package cif.dataengine.io;

import java.io.InputStream;

public class CorePictureRecord {
	private String sleeveNo;
	private String blockNo;
	private double startDepth;
	private double endDepth;
	private String  lithDescription;
	private int rotationAngle;
	private String pictureSource;
	private String pictureName;
	
	/**
	 * Only the reference is stored; the record never opens, reads or closes the stream.
	 */
	private InputStream inputStream;

	public String getBlockNo() {
		return blockNo;
	}
	public void setBlockNo(String blockNo) {
		this.blockNo = blockNo;
	}
	public double getEndDepth() {
		return endDepth;
	}
	public void setEndDepth(double endDepth) {
		this.endDepth = endDepth;
	}
	
	public InputStream getImageInputStream() {
		return inputStream;
	}
	public void setImageInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}
	public String getLithDescription() {
		return lithDescription;
	}
	public void setLithDescription(String lithDescription) {
		this.lithDescription = lithDescription;
	}
	public String getPictureName() {
		return pictureName;
	}
	public void setPictureName(String pictureName) {
		this.pictureName = pictureName;
	}
	public String getPictureSource() {
		return pictureSource;
	}
	public void setPictureSource(String pictureSource) {
		this.pictureSource = pictureSource;
	}
	public int getRotationAngle() {
		return rotationAngle;
	}
	public void setRotationAngle(int rotationAngle) {
		this.rotationAngle = rotationAngle;
	}
	public String getSleeveNo() {
		return sleeveNo;
	}
	public void setSleeveNo(String sleeveNo) {
		this.sleeveNo = sleeveNo;
	}
	public double getStartDepth() {
		return startDepth;
	}
	public void setStartDepth(double startDepth) {
		this.startDepth = startDepth;
	}
}
