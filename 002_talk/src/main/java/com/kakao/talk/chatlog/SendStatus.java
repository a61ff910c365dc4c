/*
 * Send states, each with an integer code kept in the status column; fromCode maps an unknown code
 * such as 5 to UNDEFINED instead of throwing.
 */
package com.kakao.talk.chatlog;

/**
 * 전송 상태를 표현
 * 
 */
public enum SendStatus {
	UNDEFINED(-999999), Failed(-1), Normal(0), Sending(1), Sent(2);

	private final int code;

	private SendStatus(int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}

	public static SendStatus fromCode(int code) {
		for (SendStatus status : values()) {
			if (status.code == code) {
				return status;
			}
		}

		return UNDEFINED;
	}
}
