package cif.dataengine;

import cif.dataengine.bufferedpool.BaseReader;
import cif.dataengine.bufferedpool.BaseWriter;
import cif.dataengine.io.LoggingProperties;

/**
 * 定义数据格式接口。
 *
 */
public interface IDataFormat {

    /*
      获取基本写入器对象
     */
    public BaseWriter getBaseWriter(LoggingProperties loggingProperties);

    /*
      获取基本读取器对象
     */
    public BaseReader getBaseReader(LoggingProperties cifLoggingProperties);
}
