/*
 * Maps numeric result codes to named constants. fromCode scans the values in order and returns
 * UNDEFINED for any unlisted code: for example, fromCode(11) gives SuccessWithDeviceChanged and
 * fromCode(5) gives UNDEFINED.
 */
package com.kakao.talk.messenger;

public enum ResultCode {
    UNDEFINED(-999999),
    MigrationFailure(-100001),
    InvalidToken(-100002),
    MismatchPassCode(-31),
    Success(0),
    SuccessWithDeviceChanged(11),
    SuccessSameUser(100),
    ;

    private final int code;

    ResultCode(int i) {
        code = i;
    }

    public final int getCode() {
        return code;
    }

    public static ResultCode fromCode(int resCode) {
        for (ResultCode resultCode : ResultCode.values()) {
            if (resultCode.getCode() == resCode) {
                return resultCode;
            }
        }
        return UNDEFINED;
    }
}
