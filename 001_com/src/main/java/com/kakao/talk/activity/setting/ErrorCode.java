/*
 * Maps numeric error statuses from the server to named cases.
 */
package com.kakao.talk.activity.setting;

public enum ErrorCode {
    UNDEFINED(-999999),
    NoSuchUserFound(-1002),
    ExceedDailyRequestLimit(-32);
    
    private final int code;

    private ErrorCode(int code) {
        this.code = code;
    }

    /**
     * Scans all values in order. Any status not listed, such as 500, yields UNDEFINED and never
     * null, so a switch over the result is always safe to write.
     */
    public static ErrorCode fromCode(int code) {
        for (ErrorCode e : values()) {
            if (e.code == code) {
                return e;
            }
        }
        return UNDEFINED;
    }
}
