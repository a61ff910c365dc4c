/*
 * Maps codes 0 to 2 to sync modes; fromCode returns NONE for any other code, such as 7.
 */
package com.kakao.talk.appmanager;

public enum SyncMode {
    NONE(0), NO_SYNC(1), SYNC(2);

    final int code;

    SyncMode(int code) {
        this.code = code;
    }

    public static SyncMode fromCode(int value) {
        for (SyncMode t : values()) {
            if (t.code == value) {
                return t;
            }
        }
        return NONE;
    }
}
