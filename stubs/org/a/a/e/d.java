// Stand-in for the obfuscated netty ChannelBuffers that the app calls as org.a.a.e.d; hands on to org.jboss.netty.buffer.ChannelBuffers.
package org.a.a.e;

import java.nio.ByteOrder;

import org.jboss.netty.buffer.ChannelBuffers;

public final class d {
    private d() {
    }

    /** dynamicBuffer: an empty buffer of that byte order that grows past the capacity. */
    public static j b(ByteOrder order, int capacity) {
        return new j(ChannelBuffers.dynamicBuffer(order, capacity));
    }
}
