/*
 * Keeps one well's zone table in step with ZoneItem objects, including each zone's description and
 * color. getZoneIndex, contain and the setters rebuild all items from the stored rows through
 * getZoneItems. The color and description setters share one pattern: read all items, find each row
 * by name, change it, then rewrite the whole table with writeZoneItems in clear mode. Colors are
 * stored as strings through ColorUtil and parsed back on read.
 */
package cif.dataengine.mul.io.table;

import cif.base.TableReservedFields;
import cif.baseutil.ColorUtil;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;
import cif.dataengine.mul.io.ZoneItem;

import java.awt.Color;
import java.util.ArrayList;

/**
 * 层组表格的读写类
 */
public class ZoneTable implements TableReservedFields.Layer {

	private final LogTable logTable;
	/**
	 * This buffer is used only by writeZoneItems and is refilled from the table at the start of
	 * each write.
	 */
	private final TableRecords tableRecords = new TableRecords();

	public ZoneTable(LogTable layerTable) {
		super();
		this.logTable = layerTable;
	}

	/**
	 * 设置多个层的颜色
	 * 
	 * @param zoneNames
	 * @param colors
	 */
	public void setZonesColor(String[] zoneNames, Color[] colors) {
		// The lengths are checked before anything is read, so a mismatch leaves the table
		// untouched.
		if (zoneNames.length != colors.length) {
			throw new IllegalArgumentException("The arguments zoneNames length must be same as colors length!");
		}
		ZoneItem[] zoneItems = getZoneItems();
		// Names not found in the table are skipped without error. Each lookup re-reads the table,
		// and all changes are saved together by the single full rewrite below.
		for (int i = 0; i < zoneNames.length; ++i) {
			int index = getZoneIndex(zoneNames[i]);
			if (index == -1) {
				continue;
			}
			zoneItems[index].setColor(colors[i]);
		}
		writeZoneItems(zoneItems, true);
	}

	public void setZoneColor(String zoneName, Color color) {
		ZoneItem[] zoneItems = getZoneItems();
		int index = getZoneIndex(zoneName);
		// An unknown zone name is ignored and nothing is written.
		if (index < 0) {
			return;
		}
		zoneItems[index].setColor(color);
		writeZoneItems(zoneItems, true);
	}

	/**
	 * The returned item is freshly read, so changing it does not affect the table until it is
	 * passed back to a write method.
	 */
	public ZoneItem getZoneItem(String zoneName) {
		ZoneItem[] zoneItems = getZoneItems();
		int index = getZoneIndex(zoneName);

		if (index == -1) {
			return null;
		}
		return zoneItems[index];
	}

	public void setZoneDiscription(String zoneName, String discription) {
		ZoneItem[] zoneItems = getZoneItems();
		int index = getZoneIndex(zoneName);
		if (index < 0) {
			return;
		}
		zoneItems[index].setDescription(discription);
		writeZoneItems(zoneItems, true);
	}

	public void setZonesDiscription(String[] zoneNames,
			String[] discriptions) {
		if (zoneNames.length != discriptions.length) {
			throw new IllegalArgumentException("The arguments zoneNames length must be same as discriptions length!");
		}
		ZoneItem[] zoneItems = getZoneItems();
		for (int i = 0; i < zoneNames.length; ++i) {
			int index = getZoneIndex(zoneNames[i]);
			if (index == -1) {
				continue;
			}
			zoneItems[index].setDescription(discriptions[i]);
		}
		writeZoneItems(zoneItems, true);
	}

	/**
	 * 写入层信息
	 * 
	 * @param zoneItems
	 * @param clear
	 */
	public void writeZoneItems(ZoneItem[] zoneItems, boolean clear) {
		// Columns are written by position 0 to 4, matching the ID, START_DEPTH, END_DEPTH,
		// COMMENT, COLOR order of DataTableUtil.getLayerTableFields.
		logTable.readTableRecords(tableRecords);
		// Clear mode replaces every stored row with zoneItems, so any zone left out is removed.
		if(clear) {
			TableRecords writingRecords = new TableRecords(zoneItems.length,tableRecords.getTableFields());
			for (int i = 0; i < zoneItems.length; ++i) {
				writingRecords.setRecordStringData(i, 0,zoneItems[i].getZoneName());
				writingRecords.setRecordDoubleData(i, 1,zoneItems[i].getTopDep());
				writingRecords.setRecordDoubleData(i, 2,zoneItems[i].getBottomDep());
				writingRecords.setRecordStringData(i, 3,zoneItems[i].getDescription());
				writingRecords.setRecordStringData(i, 4,ColorUtil.toDefaultStringFormat(zoneItems[i].getColor()));
			}
			
			logTable.writeTableRecords(writingRecords);
		} else {
			// Merge mode matches names against the stored rows: a match is overwritten in place
			// and the rest are appended. Example: stored A, B and input B', C give A, B', C. Two
			// input items sharing the same new name are both appended, because only stored rows
			// are searched.
			ArrayList<ZoneItem> newItems = new ArrayList<ZoneItem>();
			for (int i = 0; i < zoneItems.length; ++i) {
				int index = getZoneIndex(zoneItems[i].getZoneName());
				if (index < 0) {
					newItems.add(zoneItems[i]);
				} else {
					
					tableRecords.setRecordStringData(index, 0,zoneItems[i].getZoneName());
					tableRecords.setRecordDoubleData(index, 1,zoneItems[i].getTopDep());
					tableRecords.setRecordDoubleData(index, 2,zoneItems[i].getBottomDep());
					tableRecords.setRecordStringData(index, 3,zoneItems[i].getDescription());
					tableRecords.setRecordStringData(index, 4,ColorUtil.toDefaultStringFormat(zoneItems[i].getColor()));
				}
			}
			
			TableRecords writingRecords = new TableRecords(newItems.size(),tableRecords.getTableFields());
			for(int i=0; i<newItems.size(); ++i){
				writingRecords.setRecordStringData(i, 0,newItems.get(i).getZoneName());
				writingRecords.setRecordDoubleData(i, 1,newItems.get(i).getTopDep());
				writingRecords.setRecordDoubleData(i, 2,newItems.get(i).getBottomDep());
				writingRecords.setRecordStringData(i, 3,newItems.get(i).getDescription());
				writingRecords.setRecordStringData(i, 4,ColorUtil.toDefaultStringFormat(newItems.get(i).getColor()));
			}
			
			tableRecords.appendTableRecords(writingRecords);
			logTable.writeTableRecords(tableRecords);
			
		}

	}

	/**
	 * 基于ZoneName获取层序号
	 * 
	 * @param zoneName
	 * @return 层序号，未找到时为 -1
	 */
	private int getZoneIndex(String zoneName) {
		// Reads the whole table on every call, so callers that loop re-read it once per name; the
		// first matching row wins.
		ZoneItem[] items = getZoneItems();
		for (int i = 0; i < items.length; ++i) {
			if (items[i].getZoneName().equals(zoneName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 判断当前的 层组 是否包含此层信息
	 * 
	 * @param layerZone
	 * @return 是否包含
	 */
	public boolean contain(String layerZone) {
		// Uses the same linear scan as getZoneIndex, comparing names exactly and case-sensitively.
		ZoneItem[] items = getZoneItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i].getZoneName().equals(layerZone)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 返回所有分层数据
	 * 
	 * @return 分层数据，表字段不全时为 null
	 */
	public ZoneItem[] getZoneItems() {
		TableRecords records = new TableRecords();
		logTable.readTableRecords(records);

		String wellName = logTable.getCategory().getLogWell().getWellName();
		TableFields fields = records.getTableFields();
		int layerIDIndex = fields.getFieldIndex("ID");
		int startDepthIndex = fields.getFieldIndex("START_DEPTH");
		int endDepthIndex = fields.getFieldIndex("END_DEPTH");
		int discriptionIndex = fields.getFieldIndex("COMMENT");
		int colorIndex = fields.getFieldIndex("COLOR");
		// Checked before the loop so that no row is ever read through a -1 column index.
		if (layerIDIndex < 0 || startDepthIndex < 0 || endDepthIndex < 0
				|| discriptionIndex < 0 || colorIndex < 0){
			return null;
		}
		
		ZoneItem[] items = new ZoneItem[logTable.getRowCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = new ZoneItem();
			items[i].setWellID(wellName);
			items[i].setLayerName(records.getRecordStringData(i, layerIDIndex));
			items[i].setTopDep(records.getRecordDoubleData(i, startDepthIndex));
			items[i].setBottomDep(records.getRecordDoubleData(i, endDepthIndex));
			items[i].setDescription(records.getRecordStringData(i, discriptionIndex));
			items[i].setColor(ColorUtil.parseString(records.getRecordStringData(i, colorIndex)));
		}
		records = null;
		fields = null;
		return items;
	}

	
	/**
	 * 获取层组的深度 数组的长度2 为层组的上下边界深度
	 * @param zoneName
	 * @return double[2]
	 */
	public double[] getZoneDepths(String zoneName){
		// Takes the first row whose ID equals zoneName and returns null when none does. Unlike
		// getZoneItems, it needs only the ID and depth columns. Example: a row Z1 from 2100.5 to
		// 2130.0 gives {2100.5, 2130.0}.
		TableRecords records = new TableRecords();
		logTable.readTableRecords(records);
		TableFields fields = records.getTableFields();
		int layerIDIndex = fields.getFieldIndex("ID");
		int startDepthIndex = fields.getFieldIndex("START_DEPTH");
		int endDepthIndex = fields.getFieldIndex("END_DEPTH");
		int layerRowIndex = -1;
		for (int i = 0; i < records.getRecordsNum(); i++) {
			String tempLayerName = records.getRecordStringData(i, layerIDIndex);
			if(tempLayerName.equals(zoneName)){
				layerRowIndex = i;
				break;
			}
		}
		if(layerRowIndex < 0){
			return null;
		}
		double startDepth = records.getRecordDoubleData(layerRowIndex, startDepthIndex);
		double endDepth = records.getRecordDoubleData(layerRowIndex, endDepthIndex);
		return new double[]{startDepth, endDepth};
	}
}
