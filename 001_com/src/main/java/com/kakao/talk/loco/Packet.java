/*
 * Holds one LOCO message as a PacketHeader and a PacketBody and turns it into wire bytes. A static
 * counter, reached through nextPacketId, numbers the packets that PacketBuilder, DefaultPackets
 * and copyOf create. getBytes writes the header fields little-endian followed by the body bytes,
 * and the readers expose the body map as a ReadableObject or an ApiResponse.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ApiResponse;
import com.kakao.talk.net.ApiResponseFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicInteger;

public final class Packet implements ProtocolMarker, OutgoingPacket {
    public static final int HEADER_SIZE = 22;
    private static final AtomicInteger packetIdCounter = new AtomicInteger(10000);
    final PacketBody body;
    final PacketHeader header;

    Packet(PacketHeader header, PacketBody body) {
        this.header = header;
        this.body = body;
    }

    public static boolean isLogin(Packet p) {
        return p.getType() == PacketType.LOGIN;
    }

    // Ids wrap back to 10000 once the counter reaches 100000.
    static int nextPacketId() {
        while (true) {
            int current = packetIdCounter.get();
            // Retries when another thread moved the counter between get and compareAndSet. Ids run
            // from 10001 to 100000: the first call returns 10001, and after 100000 comes 10001
            // again.
            int next = current >= 100000 ? 10001 : current + 1;
            if (packetIdCounter.compareAndSet(current, next)) {
                return next;
            }
        }
    }

    /**
     * A copy under a fresh packet id; the body object is shared.
     */
    public static Packet copyOf(Packet p) {
        return new Packet(new PacketHeader(nextPacketId(), p.header), p.body);
    }

    public final int getPacketId() {
        return this.header.getPacketId();
    }

    /**
     * True when the body holds exactly the number of bytes that the header announces.
     */
    public final boolean checkIntegrity() {
        return getBodyBytes().length == this.header.getBodyLength();
    }

    @Override
    public final int getPriority() {
        // Priority equals the packet id, so it grows with issue order until the counter wraps.
        return this.header.getPacketId();
    }

    @Override
    public final byte[] getBytes() {
        // Sized as 22 header bytes plus the announced body length: id 4, status 2, flags 1 and
        // length 4 leave 11 bytes for the method, and a body longer than announced makes put throw
        // BufferOverflowException.
        int total = HEADER_SIZE + this.header.getBodyLength();
        ByteBuffer bb = ByteBuffer.allocateDirect(total).order(ByteOrder.LITTLE_ENDIAN);
        bb.putInt(this.header.getPacketId());
        bb.putShort(this.header.getStatus());
        bb.put(this.header.getMethod());
        bb.put(this.header.getFlags());
        bb.putInt(this.header.getBodyLength());
        bb.put(getBodyBytes());
        // flip resets the position to zero so get copies all total bytes into the array.
        bb.flip();

        byte[] data = new byte[total];
        bb.get(data);
        return data;
    }

    public final short getStatus() {
        return this.header.getStatus();
    }

    public final int getBodyLength() {
        return this.header.getBodyLength();
    }

    public final byte[] getTypeBytes() {
        return this.header.getMethod();
    }

    public final PacketType getType() {
        return PacketType.fromBytes(this.header.getMethod());
    }

    public final PacketType getMethod() {
        return getType();
    }

    /**
     * The body as the messenger part reads replies: an ApiResponse over the decoded map.
     */
    public final ApiResponse getBody() {
        return ApiResponseFactory.create(getBodyObject().toJson());
    }

    public final byte getEncryptType() {
        return this.header.getFlags();
    }

    public final byte[] getBodyBytes() {
        return this.body.getBytes();
    }

    public final ReadableObject getBodyObject() {
        return ReadableFactory.fromObject(this.body.getMap());
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Packet)) {
            return false;
        }
        // Only the header is compared, so packets with the same header but different bodies are
        // equal; hashCode follows the same rule.
        return this.header.equals(((Packet) o).header);
    }

    @Override
    public final int hashCode() {
        return this.header.hashCode();
    }

    @Override
    public final String toString() {
        return "[TransLayer:" + this.header.toString() + "] [Body:" + getBodyObject() + "]";
    }
}
