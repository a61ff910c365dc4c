// Stand-in for the obfuscated netty ChannelBuffer that the app calls as org.a.a.e.j; wraps org.jboss.netty.buffer.ChannelBuffer.
package org.a.a.e;

import org.jboss.netty.buffer.ChannelBuffer;

public final class j {
    public final ChannelBuffer buffer;

    public j(ChannelBuffer buffer) {
        this.buffer = buffer;
    }

    /** readableBytes. */
    public int f() {
        return buffer.readableBytes();
    }

    /** markReaderIndex. */
    public void h() {
        buffer.markReaderIndex();
    }

    /** resetReaderIndex. */
    public void i() {
        buffer.resetReaderIndex();
    }

    /** readBytes. */
    public void a(byte[] dst) {
        buffer.readBytes(dst);
    }

    /** writeBytes. */
    public void b(byte[] src) {
        buffer.writeBytes(src);
    }

    /** writeByte. */
    public void i(int value) {
        buffer.writeByte(value);
    }

    /** writeShort. */
    public void j(int value) {
        buffer.writeShort(value);
    }

    /** writeInt. */
    public void k(int value) {
        buffer.writeInt(value);
    }
}
