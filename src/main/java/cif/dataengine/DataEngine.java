package cif.dataengine;

import java.util.ArrayList;
import java.util.Collection;

import org.openide.util.Lookup;

/**
 * Entry point of the data engine: gives the data formats registered on the default lookup.
 */
public final class DataEngine {

    private static final DataEngine DEFAULT = new DataEngine();

    private DataEngine() {
    }

    public static DataEngine getDefault() {
        return DEFAULT;
    }

    /**
     * The registered data format assistances, in lookup order.
     */
    public Collection<DataFormatAssistance> getDataFormatAssistances() {
        return new ArrayList<DataFormatAssistance>(Lookup.getDefault().lookupAll(DataFormatAssistance.class));
    }
}
