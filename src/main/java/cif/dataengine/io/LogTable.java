/*
 * Abstract table logging. Subclasses read and write TableRecords, and they fill bufferRecords
 * through checkBufferRecords, which the single-column readers here call before copying values out
 * of that buffer.
 */
package cif.dataengine.io;

// 表类。
public abstract class LogTable extends Logging{
	/**
	 * Shared cache read by both column readers. It is filled only through checkBufferRecords.
	 */
	protected TableRecords bufferRecords;
	
	// 构造函数。
	public LogTable(LogCategory parentCategory, String tableName) {
		super (parentCategory, tableName);
	}

	// 检查缓冲区是否有数据，如果是没有，则初始化缓冲区。
	protected abstract boolean checkBufferRecords();
	
	// 读入表字段列表。
	public abstract int readTableFields(TableFields tableFields);
	
	public abstract String getTableTemplateFileName();
	
	// 获取记录个数。
	public abstract int getRowCount();
	
	// 获取字段个数。
	public abstract int getColumnCount();
	
	// 写入表记录。
	public abstract int writeTableRecords(TableRecords tableRecords);
	
	// 读入指定范围内的表记录。
	public abstract int readTableRecords(int startIndex,  // 开始的记录索引。
			                             int recordCount, // 需要读入的记录数。
			                             TableRecords tableRecords);
	
	/**
	 * 以缓存形式逐列读取指定范围内单列表记录。
	 * @param colIndex			待读取的列索引
	 * @param startIndex		开始的记录索引。
	 * @param recordCount	需要读入的记录数。
	 * @param floatValues			读取到的数据
	 * @return 实际读取数据的记录数
	 */
	public int readTableColumnData(int colIndex, int startIndex, int recordCount, float floatValues[]){
		if (!checkBufferRecords()) {
			return 0;
		}
		// The count is the smallest of array length, records after startIndex and recordCount. For
		// example, 100 records, startIndex 90, recordCount 20 and a 50-element array give min(50,
		// 10) = 10, then min(10, 20) = 10. A startIndex past the end makes it negative, so nothing
		// is copied and that value is returned.
		int validCount = Math.min(floatValues.length, bufferRecords.getRecordsNum() - startIndex);
		validCount = Math.min(validCount, recordCount);
		for (int i = 0; i < validCount; ++i) {
			floatValues[i] = bufferRecords.getRecordFloatDataForcibly(
					startIndex + i, colIndex);
		}
		
		return validCount;
	}
	
	/**
	 * Double-valued counterpart of readTableColumnData. It clamps the same way and reads through
	 * getRecordDoubleData.
	 */
	public int readTableDoubleData(int colIndex, int startIndex, int recordCount, double doubleValues[]) {
		if (!checkBufferRecords()) {
			return 0;
		}
		int validCount = Math.min(doubleValues.length, bufferRecords.getRecordsNum() - startIndex);
		validCount = Math.min(validCount, recordCount);
		for (int i = 0; i < validCount; ++i) {
			doubleValues[i] = bufferRecords.getRecordDoubleData(startIndex + i, colIndex);
		}
		return validCount;
	}
    
    // 读入全部表记录。
    public abstract int readTableRecords(TableRecords tableRecords);
}
