/*
 * Holds the values of one zone row of a well as plain fields with setters and getters and no
 * checks. Top may exceed bottom, and any field may stay null or zero.
 */
package cif.dataengine.mul.io;

import java.awt.Color;

/**
 * One zone (layer) row of a well's zone table. The layer name is the zone name.
 */
public class ZoneItem {
	private String wellID;
	private String layerName;
	/**
	 * Depths are stored as given; nothing keeps topDep at or above bottomDep.
	 */
	private double topDep;
	private double bottomDep;
	private String description;
	private Color color;

	public String getWellID() {
		return wellID;
	}

	public void setWellID(String wellID) {
		this.wellID = wellID;
	}

	/**
	 * The zone name is the value setLayerName stores; there is no separate zone-name field.
	 */
	public String getZoneName() {
		return layerName;
	}

	public void setLayerName(String layerName) {
		this.layerName = layerName;
	}

	public double getTopDep() {
		return topDep;
	}

	public void setTopDep(double topDep) {
		this.topDep = topDep;
	}

	public double getBottomDep() {
		return bottomDep;
	}

	public void setBottomDep(double bottomDep) {
		this.bottomDep = bottomDep;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
