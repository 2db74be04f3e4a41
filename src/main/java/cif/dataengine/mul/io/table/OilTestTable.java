/*
 * Converts the rows of an oil test table to and from OilTestItem objects. Reading resolves columns
 * by name on a fresh record set each time. Writing reuses a private buffer refilled from the
 * table, fills columns by position, and then either replaces the table content or appends to it.
 */
package cif.dataengine.mul.io.table;

import cif.base.TableReservedFields;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.TableFields;
import cif.dataengine.io.TableRecords;
import cif.dataengine.mul.io.OilTestItem;

/**
 * 地层测试数据表格的读写类
 */
public class OilTestTable implements TableReservedFields.OilTest {
	LogTable oilTestTable;
	/**
	 * This buffer is used only by writes and is refilled on each one, so appends always build on
	 * the current content.
	 */
	private final TableRecords tableRecords = new TableRecords();

	/**
	 * 构造函数
	 * 
	 * @param oilTestTable
	 */
	public OilTestTable(LogTable oilTestTable) {
		super();
		this.oilTestTable = oilTestTable;
	}

	/**
	 * 返回油气测试结果表数据
	 * 
	 * @return 油气测试结果数组
	 */
	public OilTestItem[] getOilTestItems() {
		TableRecords records = new TableRecords();
		oilTestTable.readTableRecords(records);
		TableFields fields = records.getTableFields();
		int startDepthIndex = fields.getFieldIndex("START_DEPTH");
		int endDepthIndex = fields.getFieldIndex("END_DEPTH");
		int resultIndex = fields.getFieldIndex("RESULT");
		OilTestItem[] items = new OilTestItem[oilTestTable.getRowCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = new OilTestItem();
			items[i].startDepth = records.getRecordDoubleData(i, startDepthIndex);
			items[i].endDepth = records.getRecordDoubleData(i, endDepthIndex);
			items[i].result = records.getRecordStringData(i, resultIndex);
		}
		records = null;
		fields = null;
		return items;
	}

	/**
	 * 写入油气测试结果数据信息
	 * 
	 * @param oilTestItems
	 * @param clear
	 */
	public void writeOilTestItems(OilTestItem[] oilTestItems,
			boolean clear) {
		oilTestTable.readTableRecords(tableRecords);
		TableRecords writingRecords = new TableRecords(oilTestItems.length,tableRecords.getTableFields());
		for (int i = 0; i < oilTestItems.length; i++) {
			// Positions 0 to 2 follow the START_DEPTH, END_DEPTH, RESULT order from
			// DataTableUtil.getOilTestTableFields. A table with a different column order would
			// receive data in the wrong fields.
			writingRecords.setRecordDoubleData(i, 0, oilTestItems[i].startDepth);
			writingRecords.setRecordDoubleData(i, 1,oilTestItems[i].endDepth);
			writingRecords.setRecordStringData(i, 2,oilTestItems[i].result);
		}
		// true discards the existing rows; false keeps them and adds the new ones after them.
		if (clear) {
			oilTestTable.writeTableRecords(writingRecords);
		} else {
			tableRecords.appendTableRecords(writingRecords);
			oilTestTable.writeTableRecords(tableRecords);
		}
	}

}
