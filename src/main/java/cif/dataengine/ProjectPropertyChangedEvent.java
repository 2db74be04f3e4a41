/*
 * Carries the panel that changed and an enable flag to project property listeners; the flag is
 * fixed at construction.
 */
package cif.dataengine;

import java.util.EventObject;

/**
 * Fired by {@link ProjectPanel#firePropertyChanged(boolean)}.
 */
public class ProjectPropertyChangedEvent extends EventObject {

    private final boolean enable;

    public ProjectPropertyChangedEvent(ProjectPanel source, boolean enable) {
        super(source);
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
