/*
 * ProjectPanel.firePropertyChanged calls this on each registered listener with one shared event.
 */
package cif.dataengine;

import java.util.EventListener;

public interface ProjectPropertyChangedListener extends EventListener  {
    public void propertyChanged(ProjectPropertyChangedEvent e);
}
