package com.kakao.talk.loco;

public final class LocoPackets {
    private static final LocoPacket CHAT_OFF_PACKET;
    private static final LocoPacket PING_PACKET;

    static {
        PING_PACKET = new RequestBuilder(LocoMethod.PING).build();
        CHAT_OFF_PACKET = new RequestBuilder(LocoMethod.CHAT_OFF).build();
    }

    public static LocoPacket getPingPacket() {
        return LocoPacket.copyOf(LocoPackets.PING_PACKET);
    }

    public static LocoPacket getChatOffPacket() {
        return LocoPacket.copyOf(LocoPackets.CHAT_OFF_PACKET);
    }
}
