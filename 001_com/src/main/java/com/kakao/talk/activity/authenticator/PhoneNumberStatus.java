/*
 * Maps the server's integer status codes to phone number states. fromCode scans the values in
 * order and returns UNDEFINED for any code not listed, for example 5.
 */
package com.kakao.talk.activity.authenticator;

public enum PhoneNumberStatus {
	UNDEFINED(-999999),
	UNKNOWN(99),
	VALID_PHONE_NUMBER(0),
	INVALID_PHONE_NUMBER(1);

	private final int code;

	private PhoneNumberStatus(int i) {
		this.code = i;
	}

	public static PhoneNumberStatus fromCode(int i) {
		for (PhoneNumberStatus phoneNumberStatus : values()) {
			if (phoneNumberStatus.code == i) {
				return phoneNumberStatus;
			}
		}
		return UNDEFINED;
	}
}
