/*
 * Implementers expose a data-changed flag that callers can read and set.
 */
package cif.dataengine.cachedio;

public interface DataChangedSupport {
    boolean isDataChanged();
    void setDataChanged(boolean dataChanged);
}
