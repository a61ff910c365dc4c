// Stand-in for the obfuscated commons-io IOUtils that the app calls as b.a.a.a.d; hands on to org.apache.commons.io.IOUtils.
package b.a.a.a;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;

public final class d {
    private d() {
    }

    /** closeQuietly. */
    public static void a(Closeable closeable) {
        IOUtils.closeQuietly(closeable);
    }

    /** copy: returns the number of bytes copied, or -1 past 2 GB. */
    public static int a(InputStream input, OutputStream output) throws IOException {
        return IOUtils.copy(input, output);
    }

    /** copy: the characters of the reader, written in the platform charset. */
    public static void a(Reader input, OutputStream output) throws IOException {
        IOUtils.copy(input, output, Charset.defaultCharset());
    }

    /** write: the text in the platform charset. */
    public static void a(String data, OutputStream output) throws IOException {
        IOUtils.write(data, output, Charset.defaultCharset());
    }

    /** toString: the whole stream in the platform charset. */
    public static String b(InputStream input) throws IOException {
        return IOUtils.toString(input, Charset.defaultCharset());
    }
}
