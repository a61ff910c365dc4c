package com.kakao.talk.util;

import android.text.util.Linkify;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class UrlSchemeFilter implements Linkify.TransformFilter {
	private final Pattern schemePattern = Pattern.compile("^(http|https|rtsp):\\/\\/.*", Pattern.CASE_INSENSITIVE);

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.util.Linkify.TransformFilter#transformUrl(java.util.regex.Matcher,
	 * java.lang.String)
	 */
	@Override
	public final String transformUrl(final Matcher match, final String url) {
		// if no scheme is specified, fill in http by default scheme
		if (!schemePattern.matcher(url).matches()) {
			return "http://" + url;
		}

		// normalize scheme to lowercase
		int index = url.indexOf("://");
		return url.substring(0, index).toLowerCase() + url.substring(index);
	}
}
