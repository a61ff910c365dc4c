package com.kakao.talk.loco;

/**
 * The device identifier the LOCO session belongs to, set when registration completes and kept
 * with the connection settings.
 */
public final class LocoCredential {
    static final String KEY_IDENTIFIER = "identifier";

    private LocoCredential() {
    }

    public static void setIdentifier(String identifier) {
        ConnectionManager.preferences.put(KEY_IDENTIFIER, identifier);
    }
}
