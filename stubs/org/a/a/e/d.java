// Stand-in for the obfuscated netty ChannelBuffers that the app calls as org.a.a.e.d; own code.
package org.a.a.e;

import java.nio.ByteOrder;

public final class d {
    private d() {
    }

    /** buffer: an empty buffer of that byte order that grows past the capacity. */
    public static j b(ByteOrder order, int capacity) {
        return new j(order, capacity);
    }
}
