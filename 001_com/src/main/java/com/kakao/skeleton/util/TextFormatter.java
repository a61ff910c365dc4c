package com.kakao.skeleton.util;

import org.apache.commons.lang3.StringUtils;

/**
 * Shortens text for one-line display.
 */
public final class TextFormatter {
	private TextFormatter() {
	}

	/** Text longer than maxWidth is cut and ends with marker, maxWidth characters in all. */
	public static String ellipsize(String text, int maxWidth, String marker) {
		return StringUtils.abbreviate(text, marker, maxWidth);
	}
}
