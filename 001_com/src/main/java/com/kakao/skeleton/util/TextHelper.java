package com.kakao.skeleton.util;

/**
 * Text shown beside input fields.
 */
public final class TextHelper {
	private TextHelper() {
	}

	/** The length counter for an input field: " (length/maxLength)". */
	public static String formatLength(String text, int maxLength) {
		return String.format(" (%d/%d)", text == null ? 0 : text.length(), maxLength);
	}
}
