/*
 * Lists the profile attributes; each constant's value is its JSON key in ProfileData.
 */
package com.kakao.talk.db.model.cache;

public enum ProfileField {
	None(""),
	NAME("name"),
	FULL_IMAGE_URL("fullImageUrl"),
	IMAGE_URL("imageUrl"),
	FAVORITE("favorite");

	private final String value;

	ProfileField(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}

}
