package com.kakao.talk.db.model.cache;

/**
 * 채팅방의 타입
 */
public enum ChatType {
	DirectChat("DirectChat"),
	MultiChat("MultiChat"),
	PlusChat("PlusChat");

	private final String value;

	ChatType(String value) {
		this.value = value;
	}

	/**
	 * Matching is case-sensitive, and an unknown or null value returns null.
	 */
	public static ChatType fromValue(String value) {
		for (ChatType type : values()) {
			if (type.getValue().equals(value)) {
				return type;
			}
		}

		return null;
	}

	/**
	 * By the constant's name; an unknown or null name returns null.
	 */
	public static ChatType fromName(String name) {
		for (ChatType type : values()) {
			if (type.name().equals(name)) {
				return type;
			}
		}

		return null;
	}

	public String getValue() {
		return value;
	}
}
