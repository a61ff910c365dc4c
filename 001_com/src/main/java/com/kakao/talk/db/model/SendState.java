/*
 * Send states stored by code in a log's jv store; unknown codes map to UNDEFINED.
 */
package com.kakao.talk.db.model;

public enum SendState {
    UNDEFINED(0),
    KoJpSucceed(1);

    final int code;
    SendState( int code) {
        this.code = code;
    }

    /**
     * Scans every constant in turn and returns the first whose code matches.
     */
    public static SendState fromCode(int code) {
        SendState[] values = SendState.values();
        for (SendState status : values) {
            if (status.code == code) {
                return status;
            }
        }
        return UNDEFINED;
    }
}
