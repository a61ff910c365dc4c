/*
 * Adapts LOCO packets to a Codec: the reader takes HEADER_SIZE header bytes, asks PacketHeader for
 * the body length, then decode rebuilds a Packet from header and body through PacketBuilder;
 * encode passes bytes through unchanged.
 */
package com.kakao.talk.loco;

public final class LocoPacketCodec implements Codec {
    private final int typeId;

    public LocoPacketCodec(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public final int getMaxSize() {
        return this.typeId;
    }

    @Override
    public final int getBodySize(byte[] header) {
        PacketHeader packetHeader = new PacketHeader(header);
        return packetHeader.getBodyLength();
    }

    @Override
    public final Object decode(byte[] header, byte[] body) {
        return new PacketBuilder(new PacketHeader(header), body).build();
    }

    @Override
    public final int getHeaderSize() {
        return Packet.HEADER_SIZE;
    }

    @Override
    public final byte[] encode(byte[] data) {
        return data;
    }
}
