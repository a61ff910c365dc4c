package com.kakao.talk.config;

public enum MessageType {
	UNDEFINED(-999999),
	TimeLine(-1),
	Feed(0),
	Text(1),
	Photo(2),
	Video(3),
	Contact(4),
	Audio(5),
	App2App(9),
	Plus(81),
	PlusEvent(82),
	PlusViral(83);

	private final int value;

	private MessageType(int value) {
		this.value = value;
	}

	/**
	 * Unmatched codes, including gaps such as 6 to 8, return UNDEFINED rather than null.
	 */
	public static MessageType fromValue(int value) {
		MessageType[] types = MessageType.values();
		for (MessageType type : types) {
			if (type.value == value)
				return type;
		}
		return UNDEFINED;
	}

	public final int getValue() {
		return value;
	}
}
