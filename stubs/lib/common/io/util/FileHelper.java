// Stand-in for the file helper that the app calls as lib.common.io.util.FileHelper; hands on to org.apache.commons.io.FileUtils.
package lib.common.io.util;

import java.io.File;
import java.io.IOException;

public final class FileHelper {
    private FileHelper() {
    }

    /** Copies src to dest, replacing dest; returns false when the copy failed. */
    public static boolean copy(File src, File dest) {
        try {
            org.apache.commons.io.FileUtils.copyFile(src, dest);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Replaces dest with a copy of src; returns false when the copy failed. */
    public static boolean overwrite(File src, File dest) {
        org.apache.commons.io.FileUtils.deleteQuietly(dest);
        return copy(src, dest);
    }

    /** Deletes the file or directory; never throws. */
    public static boolean delete(File file) {
        return org.apache.commons.io.FileUtils.deleteQuietly(file);
    }
}
