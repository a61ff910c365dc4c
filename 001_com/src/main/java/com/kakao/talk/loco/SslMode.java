/*
 * Protocol mode of a channel with an integer code; fromCode falls back to NO_SSL for unknown
 * codes, for example fromCode(5).
 */
package com.kakao.talk.loco;

/**
 * 채널의 사용 프로토콜
 */
public enum SslMode {
    NO_SSL(0), SSL(1), V2SL(2);
    int code;

    SslMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public static SslMode fromCode(int code) {
        for (SslMode value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return NO_SSL;
    }
}
