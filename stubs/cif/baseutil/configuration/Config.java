/* Stand-in for the platform's cif.baseutil module: the platform settings, here only the depth
 * precision that depth reads are rounded to. Written from its callers in this project. */
package cif.baseutil.configuration;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Config {

    private static final Config INSTANCE = new Config();

    /**
     * Decimals kept in a depth (millimetres for metres).
     */
    private final int depthDecimals = 3;

    private Config() {
    }

    public static Config getInstance() {
        return INSTANCE;
    }

    /**
     * Rounds half up to the depth precision, e.g. 1234.56789 gives 1234.568 and -99999 stays.
     * NaN and infinities are returned as they are.
     */
    public double formatDepth(double depth) {
        if (Double.isNaN(depth) || Double.isInfinite(depth)) {
            return depth;
        }
        return BigDecimal.valueOf(depth).setScale(depthDecimals, RoundingMode.HALF_UP).doubleValue();
    }
}
