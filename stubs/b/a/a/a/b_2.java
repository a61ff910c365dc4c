// Stand-in for the obfuscated commons-io FileUtils that the app calls as b.a.a.a.b_2; hands on to org.apache.commons.io.FileUtils.
package b.a.a.a;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;

public final class b_2 {
    private b_2() {
    }

    /** deleteQuietly: deletes a file or a whole directory, never throws. */
    public static boolean a(File file) {
        return FileUtils.deleteQuietly(file);
    }

    /** getFile: builds a file from name elements. */
    public static File a(String... names) {
        return FileUtils.getFile(names);
    }

    /** write: writes the text with the platform charset, creating parent directories. */
    public static void a(File file, CharSequence data) throws IOException {
        FileUtils.write(file, data, Charset.defaultCharset());
    }

    /** copyFile: copies the file, keeping its date. */
    public static void a(File src, File dest) throws IOException {
        FileUtils.copyFile(src, dest);
    }

    /** readFileToString in the named encoding. */
    public static String a(File file, String encoding) throws IOException {
        return FileUtils.readFileToString(file, encoding);
    }

    /** writeStringToFile in the named encoding. */
    public static void a(File file, String data, String encoding) throws IOException {
        FileUtils.writeStringToFile(file, data, encoding);
    }

    /** forceMkdir: makes the directory and its parents. */
    public static void b(File directory) throws IOException {
        FileUtils.forceMkdir(directory);
    }

    /** readFileToString with the platform charset. */
    public static String c(File file) throws IOException {
        return FileUtils.readFileToString(file, Charset.defaultCharset());
    }
}
