/*
 * Abstract Swing panel whose subclasses supply getConnectParam, the main-project flag and an items
 * array set by initializedItem and read by getItems. Listeners sit in a plain ArrayList, so one
 * added twice is notified twice; firePropertyChanged builds one event with the enable flag and
 * passes it to each listener in registration order.
 */
package cif.dataengine;

import java.util.ArrayList;

import javax.swing.JPanel;

public abstract class ProjectPanel extends JPanel {

    protected ArrayList<ProjectPropertyChangedListener> listeners = new ArrayList<>();

    public abstract String getConnectParam();

    /**
     * 是否是主要的Project
     *
     * @return true,是主要的Project;false,不是主要的Project。
     */
    public abstract boolean isMainProject();


    public abstract void initializedItem(String[] items, int index);

    public abstract String[] getItems();


    public void addProjectPropertyChangedListener(ProjectPropertyChangedListener listener) {
        listeners.add(listener);
    }

    public void removeProjectPropertyChangedListener(ProjectPropertyChangedListener listener) {
        listeners.remove(listener);
    }

    public void firePropertyChanged(boolean enable) {
        ProjectPropertyChangedEvent e = new ProjectPropertyChangedEvent(this, enable);
        for (ProjectPropertyChangedListener listener : listeners) {
            listener.propertyChanged(e);
        }
    }
}
