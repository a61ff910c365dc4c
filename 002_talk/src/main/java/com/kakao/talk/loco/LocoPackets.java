/*
 * Builds the PING and CHAT_OFF packets once, at class load. Callers get the result of
 * Packet.copyOf on them rather than the stored packets themselves.
 */
package com.kakao.talk.loco;

public final class LocoPackets {
    private static final Packet CHAT_OFF_PACKET;
    private static final Packet PING_PACKET;

    static {
        PING_PACKET = new RequestBuilder(PacketType.PING).build();
        CHAT_OFF_PACKET = new RequestBuilder(PacketType.CHAT_OFF).build();
    }

    public static Packet getPingPacket() {
        return Packet.copyOf(LocoPackets.PING_PACKET);
    }

    public static Packet getChatOffPacket() {
        return Packet.copyOf(LocoPackets.CHAT_OFF_PACKET);
    }
}
