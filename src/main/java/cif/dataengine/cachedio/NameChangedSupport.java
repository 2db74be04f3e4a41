/*
 * Implementers report a name-changed flag and keep an original name.
 */
package cif.dataengine.cachedio;

public interface NameChangedSupport {
    boolean isNameChanged();
    String getOriginalName();
    void setOriginalName(String originalName);
}
