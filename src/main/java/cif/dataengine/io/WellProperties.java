package cif.dataengine.io;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A well's properties, kept as named text values. The typed getters read the values named by
 * their constants.
 */
public class WellProperties {

	public static final String WELL_DEPTH = "wellDepth";
	public static final String X_COORDINATE = "xCoordinate";
	public static final String Y_COORDINATE = "yCoordinate";
	public static final String DEFAULT_CATEGORY = "defaultCategory";

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	/**
	 * @return the value, or null when the property is not set
	 */
	public String getValue(String key) {
		return values.get(key);
	}

	public void setValue(String key, String value) {
		values.put(key, value);
	}

	/**
	 * The properties by name, in the order they were first set. Changes go into this object.
	 */
	public Map<String, String> getValues() {
		return values;
	}

	/**
	 * @return the well depth, or null when it is not set or not a number
	 */
	public Double getWellDepth() {
		String value = getValue(WELL_DEPTH);
		try {
			return value == null ? null : Double.valueOf(value.trim());
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	public double getXCoordinate() {
		return toDouble(getValue(X_COORDINATE));
	}

	public double getYCoordinate() {
		return toDouble(getValue(Y_COORDINATE));
	}

	public String getDefaultCategory() {
		return getValue(DEFAULT_CATEGORY);
	}

	/** A missing or non-numeric coordinate reads as 0. */
	private static double toDouble(String value) {
		try {
			return value == null ? 0 : Double.parseDouble(value.trim());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}
}
