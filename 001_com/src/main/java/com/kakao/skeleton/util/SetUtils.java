package com.kakao.skeleton.util;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Sets kept as comma-separated text (tag lists, linked service keys).
 */
public final class SetUtils {
	private SetUtils() {
	}

	/** The comma-separated items of text, in order and without empty items, as a mutable set. */
	public static Set<String> toSet(String text) {
		Set<String> set = new LinkedHashSet<String>();
		if (text != null) {
			for (String item : text.split(",")) {
				if (item.length() > 0) {
					set.add(item);
				}
			}
		}
		return set;
	}

	/** Same as toSet. */
	public static Set<String> toStringSet(String text) {
		return toSet(text);
	}
}
