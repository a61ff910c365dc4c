/*
 * Sending states that are stored in the database by int code.
 */
package com.kakao.talk.db.model;

public enum SendingStatus {
	/**
	 * Its code, -999999, is the one fromCode hands back when a stored code matches no other
	 * constant.
	 */
	UNDEFINED(-999999),
	Failed(-1),
	Normal(0),
	Sending(1),
	Sent(2);

	private final int code;

	SendingStatus(final int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Scans the constants in declaration order and returns UNDEFINED when none match.
	 */
	public static SendingStatus fromCode(int code) {
		SendingStatus[] values = SendingStatus.values();
		for (SendingStatus status : values) {
			if (status.code == code) {
				return status;
			}
		}
		return UNDEFINED;
	}
}
