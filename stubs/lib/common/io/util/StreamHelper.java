// Stand-in for the stream helper that the app calls as lib.common.io.util.StreamHelper; hands on to org.apache.commons.io.IOUtils.
package lib.common.io.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;

public final class StreamHelper {
    private StreamHelper() {
    }

    /** Reads the whole stream as UTF-8 text and closes it; a read failure is thrown unchecked. */
    public static String readString(InputStream input) {
        try {
            return IOUtils.toString(input, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            IOUtils.closeQuietly(input);
        }
    }
}
