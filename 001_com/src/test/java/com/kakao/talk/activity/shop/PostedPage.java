package com.kakao.talk.activity.shop;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Test helper: Robolectric's web view keeps no record of a posted page; this one keeps the last. */
@Implements(WebView.class)
public class PostedPage extends ShadowWebView {
	public static String url;
	public static String body;

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		PostedPage.url = url;
		PostedPage.body = new String(postData);
	}
}
