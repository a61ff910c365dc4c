// Stand-in for the file helper that the app calls as vendor.common.util.io.FileUtils; hands on to org.apache.commons.io.FileUtils.
package vendor.common.util.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public final class FileUtils {
    private FileUtils() {
    }

    /** The whole file as text in the platform charset. */
    public static String readToString(File file) throws IOException {
        return org.apache.commons.io.FileUtils.readFileToString(file, Charset.defaultCharset());
    }
}
