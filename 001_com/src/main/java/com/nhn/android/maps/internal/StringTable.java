/*
 * Label lookup in which lookup returns its argument unchanged, so a null label stays null.
 */
package com.nhn.android.maps.internal;

import java.util.HashMap;

public final class StringTable {

	private static volatile StringTable instance = null;
	private static final Object lock = new Object();

	private final HashMap<String, String> cache;

	private StringTable() {
		this.cache = new HashMap<String, String>();
	}

	public static String lookup(String norLabel) {
		return norLabel;
	}
}
