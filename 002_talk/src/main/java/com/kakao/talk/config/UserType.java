/*
 * Maps user-type codes 0, 1 and 2 to constants; fromValue scans them linearly and returns
 * USER_TYPE_USER for unknown codes, never null.
 */
package com.kakao.talk.config;

public enum UserType {
	USER_TYPE_PLUS_FRIEND_NOT_ADDIBLE(2),
	USER_TYPE_PLUS_FRIEND(1),
	USER_TYPE_USER(0);

	private final int value;

	private UserType(int value) {
		this.value = value;
	}

	public static UserType fromValue(int value) {
		UserType[] types = UserType.values();
		for (UserType type : types) {
			if (type.value == value)
				return type;
		}
		return USER_TYPE_USER;
	}

	public final int getValue() {
		return value;
	}
}
