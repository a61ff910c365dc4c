/*
 * Status codes carried as shorts: 0 means success and 999 means an unknown status.
 */
package com.kakao.talk.loco;

public enum LocoStatusCode {
    SUCCESS((short)0), UNKNOWN_STATUS((short)999);

    private short code;

    private LocoStatusCode(final short code) {
        this.code = code;
    }

    public final short getCode() {
        return this.code;
    }
}
