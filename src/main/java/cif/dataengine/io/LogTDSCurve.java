/*
 * Abstract imaging log curve stored as depth records. Each record carries float arrays addressed
 * by column name or by direction number. Subclasses implement storage for adding, removing,
 * counting and reading records, and flush() commits their buffer.
 */
package cif.dataengine.io;

// 成像测井类。

public abstract class LogTDSCurve extends Logging {
	public LogTDSCurve(LogCategory parentCategory, String curveName) {
		super(parentCategory, curveName);
	}
	
	// 添加一条记录。-1表示失败。
	public abstract int add(DepthRecord depthRecord);
	
	// 移除指定位置的记录。-1表示失败。
	public abstract int remove(int recordPosition);
	
	// 获取记录个数。
	public abstract int getRecordsCount();
	
	// 根据记录位置取得深度信息。返回null表示获取失败。
	public abstract DepthRecord getDepthRecord(int recordPosition);
	
	// 从指定深度记录位置读入一个数组。0表示成功，-1表示失败。

	public abstract int readData(int recordPosition, // 深度记录位置。
	                             String columnName, // 列名称。
	                             float[] fData); // 浮点数组。
	
	/**
	 * Same as the column-name read, but selects the array by direction number.
	 */
	public abstract int readData(int recordPosition,    // 深度记录位置。
                                 int directionNum,      // 方向数。
                                 float[] fData);        // 浮点数组。
	
	// 写入一个浮点数组到指定深度记录位置。0表示成功，-1表示失败。
	public abstract int writeData(int recordPosition, // 深度记录位置。
	                              String columnName, // 列名称。
	                              float[] fData); // 浮点数组。
	
	/**
	 * Direction-number counterpart of the column-name write. It also returns 0 on success and -1
	 * on failure.
	 */
	public abstract int writeData(int recordPosition,    // 深度记录位置。
                                  int directionNum,      // 方向数。
                                  float[] fData);        // 浮点数组。
	
	// 刷新缓冲区。
	public abstract void flush();
}
