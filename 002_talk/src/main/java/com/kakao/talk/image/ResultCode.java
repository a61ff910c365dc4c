/*
 * Maps numeric server result codes to named constants. fromCode scans every value in order and
 * returns UNDEFINED (-999999) for any code not listed; for example, fromCode(404) gives
 * CanNotGetCarriageServer and fromCode(7) gives UNDEFINED.
 */
package com.kakao.talk.image;

public enum ResultCode {
	UNDEFINED(-999999), NeedToUpdate(-999), NeedToInvalidateAuth(-998), Banned(-997), UnderMaintenance(-9797), TooManyRequestAtATime(-30), ExceedDailyRequestLimitSMS(-32), ExceedDailyRequestLimitVoiceCall(
			-33), UnknownError(-500), ServerError(-501), InvalidInput(-600), ExistKakaoAccount(11), InvalidPasswordKakaoAccount(12), Success(0), CanNotGetCarriageServer(404), ChatNotFound(-401), BlockedDirectChatFriend(
			-402), RequestWhenNotLogin(201), InvalidProtocol(202), InvalidParameter(203), InternalServerErrorA(300), InternalServerErrorB(301);

	private final int code;

	ResultCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public static ResultCode fromCode(int code) {
		ResultCode[] values = ResultCode.values();
		for (int i = 0; i < values.length; ++i) {
			if (values[i].code == code)
				return values[i];
		}
		return UNDEFINED;
	}
}
