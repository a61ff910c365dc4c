// Stand-in for the file helper that the app calls as lib.common.io.util.FileUtils; hands on to org.apache.commons.io.FileUtils.
package lib.common.io.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes the directory with all it holds; never throws, returns whether it is gone. */
    public static boolean deleteDirectory(File directory) {
        return org.apache.commons.io.FileUtils.deleteQuietly(directory);
    }

    /** The whole file as text in the platform charset. */
    public static String readString(File file) throws IOException {
        return org.apache.commons.io.FileUtils.readFileToString(file, Charset.defaultCharset());
    }

    /** Replaces the file's content with the text in the platform charset, making parent directories. */
    public static void writeString(File file, String data) throws IOException {
        org.apache.commons.io.FileUtils.writeStringToFile(file, data, Charset.defaultCharset());
    }
}
