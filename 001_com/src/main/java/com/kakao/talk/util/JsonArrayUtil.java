/*
 * Copies each element of a collection, in iteration order, into a new org.json JSONArray through
 * put(Object).
 */
package com.kakao.talk.util;

import java.util.Collection;

import org.json.JSONArray;

public final class JsonArrayUtil {
	private JsonArrayUtil() {
	}

	public static <T> JSONArray toJsonArray(final Collection<T> values) {
		final JSONArray jgns = new JSONArray();
		for (T value : values) {
			jgns.put(value);
		}
		return jgns;
	}
}
