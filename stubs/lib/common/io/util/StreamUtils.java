// Stand-in for the stream helper that the app calls as lib.common.io.util.StreamUtils; hands on to org.apache.commons.io.IOUtils.
package lib.common.io.util;

import java.io.Closeable;

import org.apache.commons.io.IOUtils;

public final class StreamUtils {
    private StreamUtils() {
    }

    /** Closes the stream, ignoring null and any IOException. */
    public static void closeQuietly(Closeable closeable) {
        IOUtils.closeQuietly(closeable);
    }
}
