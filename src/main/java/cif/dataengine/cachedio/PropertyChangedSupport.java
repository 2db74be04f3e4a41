/*
 * Implementers expose a properties-changed flag that callers can read and set.
 */
package cif.dataengine.cachedio;

public interface PropertyChangedSupport {
    boolean isPropertiesChanged();
    void setPropertiesChanged(boolean propertiesChanged);
}
