/*
 * Reads and writes the deviation survey rows of one table as TVDItem objects holding depth, DEVI
 * and AZIM values. Both methods refill the shared tableRecords from the table, resolve the three
 * columns by name, and keep the fields in tableFields. The well name is captured once in the
 * constructor and stamped on every item that is read.
 */
package cif.dataengine.mul.io.table;

import cif.base.TableReservedFields;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;
import cif.dataengine.mul.io.TVDItem;

public class TVDTable implements TableReservedFields.Deviation {

	private final LogTable logTable;
	TableRecords tableRecords = new TableRecords();
	private final String wellName;
	private TableFields tableFields;
	
	public TVDTable(LogTable deviationTable){
		logTable = deviationTable;
		// The well name is taken at construction, so the table must already belong to a category
		// that has a well.
		wellName = deviationTable.getCategory().getLogWell().getWellName();
	}
	
	/**
	 * 同表字段写方法
	 * @param dipDataItems
	 * @param clear
	 */
	public void writeTVD(TVDItem[] dipDataItems ,boolean clear){
		logTable.readTableRecords(tableRecords);
		tableFields = tableRecords.getTableFields();
		TableRecords writingRecords = new TableRecords(dipDataItems.length,tableFields);
		int depthIndex = tableFields.getFieldIndex("DEPTH");
		int deviIndex = tableFields.getFieldIndex("DEVI");
		int azIndex = tableFields.getFieldIndex("AZIM");
		for(int i=0; i<dipDataItems.length; i++){
			writingRecords.setRecordDoubleData(i, depthIndex, dipDataItems[i].getDepth());
			writingRecords.setRecordDoubleData(i, deviIndex, dipDataItems[i].getDevi());
			writingRecords.setRecordDoubleData(i, azIndex, dipDataItems[i].getAzim());
		}
		// With clear, the table is rewritten with just the new rows; otherwise they are appended
		// after the rows just read.
		if(clear){
			logTable.writeTableRecords(writingRecords);
		}else{
			tableRecords.appendTableRecords(writingRecords);
			logTable.writeTableRecords(tableRecords);
		}
	}
	
	
	/**
	 * 同表字段读方法
	 * @return 井斜数据数组
	 */
	public TVDItem[] getTVDItems(){
		logTable.readTableRecords(tableRecords);
		tableFields = tableRecords.getTableFields();
		int depthIndex = tableFields.getFieldIndex("DEPTH");
		int deviIndex = tableFields.getFieldIndex("DEVI");
		int azIndex = tableFields.getFieldIndex("AZIM");
		// The array length comes from the table's row count, so an empty table gives an empty
		// array.
		TVDItem[] items = new TVDItem[logTable.getRowCount()];
		for(int i=0; i<items.length; i++){
			items[i] = new TVDItem();
			items[i].setWellID(wellName);
			items[i].setDepth(tableRecords.getRecordDoubleData(i, depthIndex));
			items[i].setDevi(tableRecords.getRecordDoubleData(i, deviIndex));
			items[i].setAzim(tableRecords.getRecordDoubleData(i, azIndex));
		}
		return items;
	}
}
