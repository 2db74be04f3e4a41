/* Stand-in for the platform's cif.baseutil module: file-name parts of a path, handed on to
 * commons-io FilenameUtils. Written from its callers in this project. */
package cif.baseutil;

import org.apache.commons.io.FilenameUtils;

public class PathUtil {

    private PathUtil() {
    }

    /**
     * "a/b/c.txt" gives "c.txt".
     */
    public static String getName(String path) {
        return FilenameUtils.getName(path);
    }

    /**
     * "a/b/c.txt" gives "c".
     */
    public static String getBaseName(String path) {
        return FilenameUtils.getBaseName(path);
    }

    /**
     * "a/b/c.txt" gives "a/b/".
     */
    public static String getFullPath(String path) {
        return FilenameUtils.getFullPath(path);
    }

    /**
     * "a/b/c.txt" gives "a/b".
     */
    public static String getFullPathNoEndSeparator(String path) {
        return FilenameUtils.getFullPathNoEndSeparator(path);
    }
}
