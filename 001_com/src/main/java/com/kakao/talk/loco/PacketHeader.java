/*
 * Header of a LOCO packet: id, status, 11-byte method name, flags and body length. One constructor
 * builds a header for sending, one parses a received header, and one copies a header under a new
 * packet id. equals and hashCode use only the id and the method bytes.
 */
package com.kakao.talk.loco;

import com.kakao.talk.background.StringUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class PacketHeader {

    private final int packetId;
    private int bodyLength;
    private final short status;
    /**
     * Fixed at 11 bytes; shorter names keep zero bytes as padding.
     */
    private final byte[] method = new byte[11]; //프로토콜의 type
    private byte flags;

    public PacketHeader(final int packetId, final ResultCode status, final byte[] method) {
        this.packetId = packetId;
        this.status = status.getCode();
        // A method longer than 11 bytes makes arraycopy throw IndexOutOfBoundsException;
        // bodyLength stays 0 until setBodyLength is called.
        System.arraycopy(method, 0, this.method, 0, method.length);
        this.flags = 0;
    }

    /**
     * 수신 가능한 패킷에 대하여
     */
    public PacketHeader(final byte[] bytes) {
        if (bytes.length != Packet.HEADER_SIZE) {
            throw new IllegalStateException("Bytes size is wrong.");
        }

        // Layout, all little-endian: id at offsets 0–3, status at 4–5, method at 6–16, flags at 17
        // and body length at 18–21, 22 bytes in all.
        this.packetId = ByteBuffer.wrap(bytes, 0, 4).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get();
        this.status = ByteBuffer.wrap(bytes, 4, 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get();
        System.arraycopy(bytes, 6, this.method, 0, 11);

        this.flags = ByteBuffer.wrap(bytes, 6 + 11, 1).order(ByteOrder.LITTLE_ENDIAN).get();
        this.bodyLength = ByteBuffer.wrap(bytes, 6 + 11 + 1, 4).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get();
    }

    public PacketHeader(final int packetId, final PacketHeader base) {
        this.packetId = packetId;
        this.status = base.status;
        // The method bytes are copied, so the new header never shares its array with base.
        System.arraycopy(base.method, 0, this.method, 0, base.method.length);
        this.flags = base.flags;
        this.bodyLength = base.bodyLength;
    }

    public final int getPacketId() {
        return packetId;
    }

    public final void setBodyLength(int bodyLength) {
        this.bodyLength = bodyLength;
    }

    public final short getStatus() {
        return this.status;
    }

    public final byte[] getMethod() {
        // Returns the internal array, so writing to it changes this header's equals and hashCode.
        return this.method;
    }

    public final byte getFlags() {
        return this.flags;
    }

    public final int getBodyLength() {
        return this.bodyLength;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof PacketHeader) {
            PacketHeader header = (PacketHeader) o;
            return header.packetId == packetId && Arrays.equals(header.method, method);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Adds the signed method bytes and the id, then multiplies by 17; for example, "PING" with
        // zero padding sums to 302, and with id 5 the hash is 17 × 307 = 5219. Equal headers
        // always give equal sums.
        int result = 0;
        for (byte b : method) {
            result += b;
        }
        result += packetId;

        return 17 * result;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[PacketID: " + packetId + "] ");
        builder.append("[Method: " + new String(StringUtils.trimNullBytes(method)) + "]");
        return builder.toString();
    }
}
