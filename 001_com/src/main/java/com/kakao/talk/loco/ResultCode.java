package com.kakao.talk.loco;

/**
 * Packet status codes stored as shorts, the width of PacketHeader's status field; only 0 and 999
 * are defined.
 */
public enum ResultCode {
    SUCCESS((short) 0),
    UNKNOWN_STATUS((short) 999);

    private short code;

    ResultCode(short code) {
        this.code = code;
    }

    public final short getCode() {
        return this.code;
    }
}
