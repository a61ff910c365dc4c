// Stand-in for the obfuscated commons-io IOUtils that the app calls as org.apache.b.a.a_2; hands on to org.apache.commons.io.IOUtils.
package org.apache.b.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;

public final class a_2 {
    private a_2() {
    }

    /** copy: returns the number of bytes copied, or -1 past 2 GB. */
    public static int a(InputStream input, OutputStream output) throws IOException {
        return IOUtils.copy(input, output);
    }

    /** toString: the whole stream in the platform charset. */
    public static String b(InputStream input) throws IOException {
        return IOUtils.toString(input, Charset.defaultCharset());
    }
}
