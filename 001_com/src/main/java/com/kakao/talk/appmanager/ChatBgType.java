/*
 * Pairs each background kind with the int stored in preferences; fromValue turns any unknown
 * value, such as the -500 unset marker, into Default.
 */
package com.kakao.talk.appmanager;

public enum ChatBgType {
	Default(0), Color(1), Image(2), Theme(3);

	private final int value;

	private ChatBgType(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	public static ChatBgType fromValue(final int value) {
		for (ChatBgType bgType : ChatBgType.values()) {
			if (bgType.value == value) {
				return bgType;
			}
		}

		return ChatBgType.Default;
	}
}
