/*
 * Destination that takes one outgoing packet for delivery, such as a response.
 */
package com.kakao.talk.loco;

public interface PacketSink {
    void deliver(OutgoingPacket outgoingPacket);
}
