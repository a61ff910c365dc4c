// Stand-in for the obfuscated commons-io FileUtils that the app calls as org.apache.b.a.b; hands on to org.apache.commons.io.FileUtils.
package org.apache.b.a;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;

public final class b {
    private b() {
    }

    /** deleteQuietly: deletes a file or a whole directory, never throws. */
    public static boolean a(File file) {
        return FileUtils.deleteQuietly(file);
    }

    /** readFileToString in the named encoding. */
    public static String a(File file, String encoding) throws IOException {
        return FileUtils.readFileToString(file, encoding);
    }

    /** readFileToString with the platform charset. */
    public static String c(File file) throws IOException {
        return FileUtils.readFileToString(file, Charset.defaultCharset());
    }
}
