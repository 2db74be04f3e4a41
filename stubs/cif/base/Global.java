/* Stand-in for the platform's cif.base module: data-type sizes, temp and installation paths, the
 * registered card assistances. Written from its callers in this project. */
package cif.base;

import java.io.File;
import java.util.Collection;

import org.openide.util.Lookup;

public class Global {

    /**
     * System property naming the installation folder; the working folder when it is not set.
     */
    private static final String INSTALLATION_DIR_PROPERTY = "cif.installation.dir";

    private Global() {
    }

    /**
     * Bytes per value of a data-type code: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double.
     * Any other code gives 0.
     */
    public static int sizeof(byte dataType) {
        switch (dataType) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
            case 5:
                return 4;
            case 4:
            case 6:
                return 8;
            default:
                return 0;
        }
    }

    public static String getTempPath() {
        return System.getProperty("java.io.tmpdir");
    }

    /**
     * installation folder / dir / name, e.g. config/wsConfInfo.ini under the working folder.
     */
    public static String getInstallationResourcePath(String dir, String name) {
        String home = System.getProperty(INSTALLATION_DIR_PROPERTY, System.getProperty("user.dir"));
        return new File(new File(home, dir), name).getPath();
    }

    public static Collection<? extends CardAssistance> getCardAssistances() {
        return Lookup.getDefault().lookupAll(CardAssistance.class);
    }
}
