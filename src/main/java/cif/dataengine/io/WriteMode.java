package cif.dataengine.io;

/**
 * Write mode of the curve write methods; callers pass null for the default mode.
 */
public class WriteMode {
}
