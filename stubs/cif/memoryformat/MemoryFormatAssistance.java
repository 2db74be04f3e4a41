/*
 * Stand-in for a data-format plug-in of the platform (the "memory format"), for tests and the
 * example: registers the format with the data engine under the prefix "CIF" (through
 * META-INF/services/cif.dataengine.DataFormatAssistance).
 */
package cif.memoryformat;

import cif.dataengine.DataFormatAssistance;
import cif.dataengine.io.LogDataSource;

public class MemoryFormatAssistance implements DataFormatAssistance {

    public static final String PREFIX = "CIF";

    @Override
    public String getDataFormatPrefix() {
        return PREFIX;
    }

    @Override
    public LogDataSource createDataSource() {
        return new MemDataSource();
    }
}
