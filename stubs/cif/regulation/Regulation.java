/* Stand-in for the platform's cif.regulation module: naming rules, here whether the last element
 * of a path is a legal file name. Written from its callers in this project. */
package cif.regulation;

import org.apache.commons.io.FilenameUtils;

public class Regulation {

    private static final Regulation NAME_DEFAULT = new Regulation();

    private Regulation() {
    }

    /**
     * The default naming rules.
     */
    public static Regulation getNameDefault() {
        return NAME_DEFAULT;
    }

    /**
     * True when the last element of the path (after "/" or "\") is 1 to 255 characters, not "."
     * or "..", has no control character nor any of < > : " | ? *, and does not end with a blank
     * or a dot.
     */
    public boolean isValidFileName(String path) {
        if (path == null) {
            return false;
        }
        String name = FilenameUtils.getName(path);
        if (name.isEmpty() || name.length() > 255 || name.equals(".") || name.equals("..")
                || name.endsWith(" ") || name.endsWith(".")) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < 32 || "<>:\"|?*".indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }
}
