/*
 * Read options: an interpolation mode code, INTERPOLATION_NEARBY by default, plus start and end
 * angles that default to 0 and 360.
 */
package cif.dataengine.io;

public class ReadMode {
    
    public static final byte INTERPOLATION_NEARBY = 0;
    public static final byte INTERPOLATION_LINEAR = 1;
    public static final byte INTERPOLATION_REWIND = 3;
    public float startAngle = 0;
    public float endAngle = 360;
    
    public static final byte DEFAULT_INTERPOLATION_MODE = INTERPOLATION_NEARBY;
    
    public byte interpolationMode = DEFAULT_INTERPOLATION_MODE;
    
     /**
      * Sets only the mode; both angles keep their defaults.
      */
     public static ReadMode create(byte interpolationMode){
        ReadMode readMode = new ReadMode();
        readMode.interpolationMode = interpolationMode;
        return readMode;
    }
    
}
