/*
 * Maps integer codes to access states: Enabled is 1, Disabled 0 and ExpiredToken 2.
 */
package com.kakao.talk.appmanager;

public enum AccessState {
    Enabled(1),
    Disabled(0),
    ExpiredToken(2);

    private final int value;

    private AccessState(int value) {
        this.value = value;
    }

    /**
     * Scans the constants in order; any code with no match, such as 5 or -1, falls back to
     * Disabled.
     */
    public static AccessState fromValue(int value) {
        for (AccessState status : values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        return Disabled;
    }

    public final int getValue() {
        return value;
    }
}
