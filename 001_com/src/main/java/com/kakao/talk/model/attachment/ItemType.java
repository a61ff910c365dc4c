/*
 * Template item kinds keyed by the type label in the JSON; fromValue returns UNKNOWN for null or
 * unmatched labels, since equals(null) is false.
 */
package com.kakao.talk.model.attachment;

enum ItemType {

	UNKNOWN(""),
	TEXT("label"),
	BUTTON("button"),
	IMAGE("image"),
	TEXT_LINK("link"),
	INTERNAL_TEXT_LINK("internallink"),
	;

	String value = null;

	private ItemType(final String value) {
		this.value = value;
	}

	public static ItemType fromValue(final String type) {
		for (ItemType item : ItemType.values()) {
			if (item.value.equals(type)) {
				return item;
			}
		}
		return UNKNOWN;
	}
}
