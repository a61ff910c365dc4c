/*
 * Chat background kinds with the integer codes used to store them.
 */
package com.kakao.talk.messenger;

public enum ChatBackgroundType {
    Default(0), Color(1), Image(2);

    private final int code;

    ChatBackgroundType(int code) {
        this.code = code;
    }

    /**
     * Linear scan over the three constants; any unknown code, such as 5 or -1, falls back to
     * Default instead of failing.
     */
    public static ChatBackgroundType fromCode(int code) {
        for (ChatBackgroundType type : values()) {
            if (type.code == code) {
                return type;
            }
        }

        return Default;
    }

    public final int getCode() {
        return this.code;
    }
}
