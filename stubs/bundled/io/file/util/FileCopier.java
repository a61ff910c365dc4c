// Stand-in for the file copier that the app calls as bundled.io.file.util.FileCopier; hands on to org.apache.commons.io.FileUtils.
package bundled.io.file.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public final class FileCopier {
    private FileCopier() {
    }

    /** Copies src over dest, keeping the file date. */
    public static void copy(File src, File dest) throws IOException {
        FileUtils.copyFile(src, dest);
    }
}
