package cif.dataengine;

import cif.dataengine.io.LogDataSource;

/**
 * A data format plug-in registers an implementation of this type (as a service, see
 * {@link DataEngine#getDataFormatAssistances()}) so that data paths of its prefix can be parsed and
 * resolved.
 */
public interface DataFormatAssistance {

    /**
     * The prefix that data path strings of this format start with, e.g. "CIF" in "CIF://...".
     */
    public String getDataFormatPrefix();

    /**
     * Creates a data source of this format, not yet connected.
     */
    public LogDataSource createDataSource();
}
