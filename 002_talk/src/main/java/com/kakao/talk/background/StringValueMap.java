package com.kakao.talk.background;

import java.util.HashMap;

/**
 * A raw HashMap read as text: a present value goes through String.valueOf, and a missing or null
 * value gives null.
 */
public final class StringValueMap extends HashMap {
	public final String getString(String key) {
		String asString = getValueAsString(key);
		if (asString != null) {
			return asString;
		}
		return null;
	}

	public final String getValueAsString(String key) {
		Object v = get(key);
		if (v == null) {
			return null;
		}
		return String.valueOf(v);
	}

}
