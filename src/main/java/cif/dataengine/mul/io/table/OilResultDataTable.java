/*
 * Reads and writes the oil result rows of one table as OilResultItem objects. The constructor
 * reads the table once to resolve the START_DEPTH, END_DEPTH, LAYER_ID and OIL_RESULT column
 * positions. Both later methods reuse those positions with the shared tableRecords buffer, which
 * each call refills from the table before using it.
 */
package cif.dataengine.mul.io.table;

import cif.base.TableReservedFields;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;
import cif.dataengine.mul.io.OilResultItem;

public class OilResultDataTable implements TableReservedFields.OilResult {
	LogTable logTable;
	TableRecords tableRecords;
	TableRecords writeRecords;
	TableFields tableFields;
	/**
	 * These positions are fixed at construction, so they stay valid only while the table keeps the
	 * same field layout.
	 */
	int startDepthIndex, endDepthIndex, layerIndex, resultIndex;

	String wellName;

	public OilResultDataTable(LogTable oilResultTable) {
		this.logTable = oilResultTable;
		if (tableRecords == null) {
			tableRecords = new TableRecords();
		}
		logTable.readTableRecords(tableRecords);
		tableFields = tableRecords.getTableFields();
		startDepthIndex = tableFields.getFieldIndex("START_DEPTH");
		endDepthIndex = tableFields.getFieldIndex("END_DEPTH");
		layerIndex = tableFields.getFieldIndex("LAYER_ID");
		resultIndex = tableFields.getFieldIndex("OIL_RESULT");
		wellName = logTable.getCategory().getLogWell().getWellName();
	}

	/**
	 * 同表字段写入方法
	 * 
	 * @param oilResultDataItems
	 * @param clear
	 */
	public void writeOilResultDataItems(OilResultItem[] oilResultDataItems,
			boolean clear) {
		// Refilling first makes the append branch add to what is stored now, not to an earlier
		// snapshot.
		logTable.readTableRecords(tableRecords);
		TableRecords writingRecords = new TableRecords(oilResultDataItems.length, tableRecords.getTableFields());
		for (int i = 0; i < oilResultDataItems.length; i++) {
			writingRecords.setRecordStringData(i, layerIndex,oilResultDataItems[i].getLayerName());
			writingRecords.setRecordDoubleData(i, startDepthIndex,oilResultDataItems[i].getTopDep()
			);
			writingRecords.setRecordDoubleData(i, endDepthIndex, oilResultDataItems[i].getBottomDep()
			);
			writingRecords.setRecordStringData(i, resultIndex,oilResultDataItems[i].getDescription()
			);
		}
		// With clear true, the new rows replace every stored row. Otherwise they go after the
		// existing ones: 3 stored rows plus 2 new ones give 5.
		if (clear) {
			logTable.writeTableRecords(writingRecords);
		} else {
			tableRecords.appendTableRecords(writingRecords);
			logTable.writeTableRecords(tableRecords);
		}
	}

	public OilResultItem[] getOilResultDataItems() {
		logTable.readTableRecords(tableRecords);
		OilResultItem[] items = new OilResultItem[logTable.getRowCount()];
		try {
			for (int i = 0; i < items.length; i++) {
				items[i] = new OilResultItem();
				items[i].setLayerName(tableRecords.getRecordStringData(i, layerIndex));
				items[i].setTopDepth(tableRecords.getRecordDoubleData(i,startDepthIndex));
				items[i].setBottomDepth(tableRecords.getRecordDoubleData(i,endDepthIndex));
				items[i].setDescription(tableRecords.getRecordStringData(i,resultIndex));
			}
		} catch (Exception e) {
			return new OilResultItem[0];
		}
		return items;
	}
}
