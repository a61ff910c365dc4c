package com.kakao.talk.util;

/**
 * Formats the item part of an item resource URL: the item id, or the base URL of a plus friend's
 * theme files, trimmed and without trailing slashes, so that the resource path can follow it.
 */
public final class ItemIdFormatter {
	private ItemIdFormatter() {
	}

	public static String format(String itemId) {
		if (itemId == null) {
			return "";
		}
		String value = itemId.trim();
		while (value.endsWith("/")) {
			value = value.substring(0, value.length() - 1);
		}
		return value;
	}
}
