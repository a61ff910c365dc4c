package com.kakao.talk.loco;

public enum SslVersion {

    /** Unencrypted socket: for a server that has neither TLS nor V2SL (a local test server). */
    PLAIN(0, "plain"),
    SSL(1, "ssl"), V2SL(2, "v2sl");

    private int code;
    private String name;

    SslVersion(final int code, final String name) {
        this.code = code;
        this.name = name;
    }

    public final int getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }

    public final boolean isSsl() {
        return this == SSL;
    }

    public final boolean isV2sl() {
        return this == V2SL;
    }

    /** Ticket (CHECKIN) connections use TLS only for SSL; V2SL and PLAIN check in over plain TCP. */
    public final boolean isSslEnabled() {
        return this == SSL;
    }

    public final boolean isV2slEnabled() {
        return this == V2SL;
    }

    public final boolean isPlain() {
        return this == PLAIN;
    }

    public static SslVersion fromCode(int sslMode) {
        for (SslVersion value : values()) {
            if (sslMode == value.code) {
                return value;
            }
        }
        return V2SL;
    }
}
