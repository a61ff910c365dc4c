// Stand-in for the obfuscated netty ChannelBuffer that the app calls as org.a.a.e.j: a byte buffer with separate reader and writer indexes; own code.
package org.a.a.e;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class j {
    private ByteBuffer data;
    private int readerIndex;
    private int writerIndex;
    private int markedReaderIndex;

    public j(ByteOrder order, int capacity) {
        data = ByteBuffer.allocate(capacity).order(order);
    }

    /** A buffer that holds the bytes, ready to be read. */
    public j(ByteOrder order, byte[] bytes) {
        this(order, bytes.length);
        b(bytes);
    }

    private void ensureWritable(int n) {
        if (writerIndex + n > data.capacity()) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(data.capacity() * 2, writerIndex + n)).order(data.order());
            bigger.put(data.array(), 0, writerIndex);
            data = bigger;
        }
    }

    /** readableBytes. */
    public int f() {
        return writerIndex - readerIndex;
    }

    /** markReaderIndex. */
    public void h() {
        markedReaderIndex = readerIndex;
    }

    /** resetReaderIndex. */
    public void i() {
        readerIndex = markedReaderIndex;
    }

    /** readBytes: fills the array from the reader index. */
    public void a(byte[] dst) {
        if (dst.length > f()) {
            throw new IndexOutOfBoundsException("need " + dst.length + " bytes, " + f() + " readable");
        }
        System.arraycopy(data.array(), readerIndex, dst, 0, dst.length);
        readerIndex += dst.length;
    }

    /** writeBytes. */
    public void b(byte[] src) {
        ensureWritable(src.length);
        System.arraycopy(src, 0, data.array(), writerIndex, src.length);
        writerIndex += src.length;
    }

    /** writeByte. */
    public void i(int value) {
        ensureWritable(1);
        data.put(writerIndex, (byte) value);
        writerIndex += 1;
    }

    /** writeShort. */
    public void j(int value) {
        ensureWritable(2);
        data.putShort(writerIndex, (short) value);
        writerIndex += 2;
    }

    /** writeInt. */
    public void k(int value) {
        ensureWritable(4);
        data.putInt(writerIndex, value);
        writerIndex += 4;
    }

    /** The readable bytes, as a new array; the indexes stay. */
    public byte[] toByteArray() {
        byte[] out = new byte[f()];
        System.arraycopy(data.array(), readerIndex, out, 0, out.length);
        return out;
    }
}
