/*
 * Checks MulWorkspaceEx over a memory-format workspace. The extension object is cached per
 * workspace and lists one MulWellEx per well, in the order the wells were created. Zone sets are
 * kept by type, and updating an existing type replaces its items.
 */
package cif.dataengine.mul.io;

import cif.dataengine.io.LogWell;
import cif.dataengine.io.LogWorkSpace;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * J26: the concrete part of MulWorkspaceEx, over the memory format's workspace extension.
 */
class MulWorkspaceExTest {

    @TempDir
    File dir;

    private static Zones zones(String type, ZoneItem... items) {
        Zones zones = new Zones();
        zones.zoneType = type;
        zones.zoneItems = items;
        return zones;
    }

    @Test
    void wellExtensionsAndZonesOfTheWorkspace() {
        LogWorkSpace ws = MulData.workspace(dir);
        LogWell w1 = MulData.well(ws, "W1");
        MulData.well(ws, "W2");
        MulWorkspaceEx wsEx = ws.getMulWorkspaceEx();
        // Both calls return one cached instance.
        assertSame(wsEx, ws.getMulWorkspaceEx());
        assertSame(ws, wsEx.getWorkSpace());

        MulWellEx[] wells = wsEx.getAllWellExes();
        assertEquals(2, wells.length);
        // The entry is the very object that the well itself returns.
        assertSame(w1.getMulWellEx(), wells[0]);
        assertEquals("W2", wells[1].getWell().getWellName());

        assertEquals(0, wsEx.getZoneses().length);
        wsEx.updateZones(zones("group", MulData.zone("A", 1, 2), MulData.zone("B", 2, 3)));
        wsEx.updateZones(zones("sand", MulData.zone("S1", 5, 6)));
        // The second "group" update replaces A and B with B and C rather than merging them, and
        // the type keeps its first position ahead of "sand".
        wsEx.updateZones(zones("group", MulData.zone("B", 2, 3), MulData.zone("C", 3, 4)));
        Zones[] all = wsEx.getZoneses();
        assertEquals(2, all.length);
        assertEquals("group", all[0].zoneType);
        assertEquals("sand", all[1].zoneType);
        assertEquals("S1", all[1].zoneItems[0].getZoneName());
        assertArrayEquals(new String[] {"B", "C"}, wsEx.getZoneNames("group"));
        // An unknown type gives an empty array, not null.
        assertEquals(0, wsEx.getZoneNames("none").length);
    }
}
