/* Stand-in for the platform's cif.baseutil module: copy a file, delete a folder tree, reporting
 * success. Written from its callers in this project. */
package cif.baseutil;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class FileUtil {

    private FileUtil() {
    }

    /**
     * Copies source to dest, overwriting dest and creating its folder. False when the source is not
     * a file, source and dest are the same file, or the copy fails.
     */
    public static boolean copyFile(String source, String dest) {
        File src = new File(source);
        File dst = new File(dest);
        if (!src.isFile()) {
            return false;
        }
        try {
            if (dst.exists() && src.getCanonicalFile().equals(dst.getCanonicalFile())) {
                return false;
            }
            FileUtils.copyFile(src, dst);
            return true;
        } catch (IOException | IllegalArgumentException ex) {
            return false;
        }
    }

    /**
     * Deletes the folder with all it holds. False when it is not a folder or is still there.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return false;
        }
        try {
            FileUtils.deleteDirectory(dir);
        } catch (IOException ex) {
            return false;
        }
        return !dir.exists();
    }
}
