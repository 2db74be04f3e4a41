/*
 * Abstract document-type logging data, such as Word or PDF files. The constructor sets loggingType
 * to 4, and subclasses supply chunked and whole-file reads, positioned writes, flushing and
 * progress reporting.
 */
package cif.dataengine.io;

import cif.dataengine.ProgressInfo;

// 文档类（word、pdf等)数据类型类。

public abstract class LogDocument extends Logging{
	public LogDocument(LogCategory parentCategory, String name) {
		super(parentCategory, name);
		loggingType = 4;
	}

	// 读取文档，每次读取指定大小的字节数。
	public abstract int readDoc(long nPosition,  // 读取位置。
			                    int  nSize,      // 读取字节数。
			                    byte[] pBuffer); // 缓冲区。

	public abstract int writeDoc(long nPosition, int nSize, byte[] pBuffer);
	
	// 刷新文档输出流
	public abstract void flushDoc();
	
	// 将文档读入，一次性全部读入。

	public abstract int readDoc(String fileName); // 文档名称。
	
	/**
	 * 获取进度信息。
	 * 
	 * @return 进度信息
	 */
	public abstract ProgressInfo getProgressInfo();
}
