/*
 * Implementers expose a depth-changed flag that callers can read and set.
 */
package cif.dataengine.cachedio;

public interface DepthChangedSupport {
    boolean isDepthChanged();
    void setDepthChanged(boolean depthChanged);
}
