/*
 * Names the server's numeric UUID request results.
 */
package com.kakao.talk.activity.setting;

public enum UuidResult {
    UNDEFINED(-999999),
    Success(0),
    CannotChangeUUID(-1001),
    NoSuchUserFound(-1002);


    private final int code;

    private UuidResult(final int code) {
        this.code = code;
    }

    /**
     * Linear search over all values. Any unmatched code, such as 5, yields UNDEFINED rather than
     * null, so switches on the result never see null.
     */
    public static UuidResult fromCode(final int n) {
        for (final UuidResult uuidResult : values()) {
            if (uuidResult.code == n) {
                return uuidResult;
            }
        }
        return UuidResult.UNDEFINED;
    }
}
