/* Stand-in for the platform data format's multi-well workspace extension (MulWorkspaceEx), for
 * tests and the example: it keeps the workspace's zones in memory, by zone type. Only the members
 * the concrete part of MulWorkspaceEx calls do real work; the others are not supported. */
package cif.memoryformat;

import cif.dataengine.io.LogWorkSpace;
import cif.dataengine.mul.io.MulFiles;
import cif.dataengine.mul.io.MulWorkspaceEx;
import cif.dataengine.mul.io.ZoneItem;
import cif.dataengine.mul.io.Zones;

import java.util.LinkedHashMap;
import java.util.Map;

public class MemWorkspaceEx extends MulWorkspaceEx {

    private final Map<String, ZoneItem[]> zones = new LinkedHashMap<String, ZoneItem[]>();

    public MemWorkspaceEx(LogWorkSpace workSpace) {
        super(workSpace);
    }

    /** The zone types in the order they were first updated; empty when there are none. */
    @Override
    public String[] getZoneTypes() {
        return zones.keySet().toArray(new String[0]);
    }

    /** The items of the type; empty for an unknown type. */
    @Override
    public ZoneItem[] getZoneItems(String zoneType) {
        ZoneItem[] items = zones.get(zoneType);
        return items == null ? new ZoneItem[0] : items.clone();
    }

    /** Replaces the type's items (adding the type when new). isSynchronize is not used here. */
    @Override
    public void updateZones(String zoneType, ZoneItem[] zoneItems, boolean isSynchronize) {
        zones.put(zoneType, zoneItems == null ? new ZoneItem[0] : zoneItems.clone());
    }

    /** The type's zones, or null for an unknown type. */
    @Override
    public Zones getZones(String zoneType) {
        if (!zones.containsKey(zoneType)) {
            return null;
        }
        Zones result = new Zones();
        result.zoneType = zoneType;
        result.zoneItems = getZoneItems(zoneType);
        return result;
    }

    @Override
    public ZoneItem getZoneItem(String zoneType, String zoneName) {
        throw Store.no();
    }

    @Override
    public boolean deleteZones(String zoneType) {
        throw Store.no();
    }

    @Override
    public MulFiles getMulFiles() {
        throw Store.no();
    }
}
