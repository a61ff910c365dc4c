/*
 * A sendable packet: its wire bytes plus an integer priority.
 */
package com.kakao.talk.loco;

interface OutgoingPacket extends PriorityProvider {
    byte[] getBytes();
}
