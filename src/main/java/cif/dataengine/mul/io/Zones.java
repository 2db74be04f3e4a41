/*
 * Pairs a zone type with its items; items default to an empty array.
 */
package cif.dataengine.mul.io;

public class Zones {
	public String zoneType;
	public ZoneItem[] zoneItems = new ZoneItem[0];
}
