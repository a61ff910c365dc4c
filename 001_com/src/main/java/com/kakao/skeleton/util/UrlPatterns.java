package com.kakao.skeleton.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * URL patterns, handed on to the platform's android.util.Patterns.
 */
public final class UrlPatterns {
	public static final Pattern WEB_URL = Patterns.WEB_URL;

	private UrlPatterns() {
	}
}
