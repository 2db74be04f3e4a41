/*
 * Checks that a ProjectPanel passes each firePropertyChanged call, in order, to a registered
 * listener, with the panel as source and the given flag, and that it stops once the listener is
 * removed.
 */
package cif.dataengine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** J3: project panel property-change notification. */
class ProjectPanelTest {

    /**
     * Stubs the panel subclass's methods so that only listener handling is exercised.
     */
    private static class Panel extends ProjectPanel {
        public String getConnectParam() { return ""; }
        public boolean isMainProject() { return true; }
        public void initializedItem(String[] items, int index) { }
        public String[] getItems() { return new String[0]; }
    }

    @Test
    void firePropertyChangedReachesListenerUntilRemoved() {
        Panel panel = new Panel();
        List<ProjectPropertyChangedEvent> events = new ArrayList<>();
        ProjectPropertyChangedListener listener = events::add;
        panel.addProjectPropertyChangedListener(listener);

        panel.firePropertyChanged(true);
        panel.firePropertyChanged(false);
        assertEquals(2, events.size());
        assertEquals(panel, events.get(0).getSource());
        assertEquals(true, events.get(0).isEnable());
        assertEquals(false, events.get(1).isEnable());

        // After removal the count stays at 2, so the third fire reached no listener.
        panel.removeProjectPropertyChangedListener(listener);
        panel.firePropertyChanged(true);
        assertEquals(2, events.size());
    }
}
