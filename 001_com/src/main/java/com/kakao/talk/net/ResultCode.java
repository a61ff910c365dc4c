/*
 * Maps the server's numeric result codes to named constants. fromCode returns UNDEFINED for any
 * code not listed here.
 */
package com.kakao.talk.net;

public enum ResultCode {
    UNDEFINED(-999999),
    NeedToUpdate(-999),
    NeedToInvalidateAuth(-998),
    Banned(-997),
    UnderMaintenance(-9797),
    TooManyRequestAtATime(-30),
    UnknownError(-500),
    ServerError(-501),
    InvalidInput(-600),
    Success(0),
    CanNotGetCarriageServer(404),
    ChatNotFound(-401),
    BlockedDirectChatFriend(-402),
    RequestWhenNotLogin(-201),
    InvalidProtocol(-202),
    InvalidParameter(-203),
    InternalServerErrorA(-300),
    InternalServerErrorB(-301),
    InvalidUser(-1),
    DigitalItemMaintenance(-800);
    
    private final int code;

    private ResultCode(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }

    /**
     * A linear scan over values(); the codes are distinct, so at most one constant can match. For
     * example, fromCode(-998) gives NeedToInvalidateAuth and fromCode(12345) gives UNDEFINED.
     */
    public static ResultCode fromCode(int i) {
        for (ResultCode resultCode : values()) {
            if (resultCode.code == i) {
                return resultCode;
            }
        }
        return UNDEFINED;
    }
}
