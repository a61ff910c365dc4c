/*
 * Builds PING and CHAT_OFF templates once; each call wraps the template's body under a new header
 * carrying a fresh packet id, so all copies share one body.
 */
package com.kakao.talk.loco;

public final class DefaultPackets {
    private static final Packet pingPacket = new PacketBuilder(PacketType.PING).build();
    private static final Packet chatOffPacket = new PacketBuilder(PacketType.CHAT_OFF).build();

    public static Packet newPing() {
        return new Packet(new PacketHeader(Packet.nextPacketId(), pingPacket.header), pingPacket.body);
    }

    public static Packet newChatOff() {
        return new Packet(new PacketHeader(Packet.nextPacketId(), chatOffPacket.header), chatOffPacket.body);
    }
}
