/*
 * Chrome client for the app center web view that keeps the base progress handling. When a load
 * completes it clears the fragment's retry counter, which AppCenterWebViewClient spends on errors.
 */
package com.kakao.talk.activity.setting;

import android.webkit.WebView;

import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.CommonWebChromeClient;

/**
 * Resets the fragment's retry count once reported progress reaches 100.
 */
final class AppCenterChromeClient extends CommonWebChromeClient {
	final AppCenterFragment fragment;

	AppCenterChromeClient(AppCenterFragment fragment, NotificationHelper notificationHelper) {
		super(notificationHelper);
		this.fragment = fragment;
	}

	@Override
	public final void onProgressChanged(WebView webView, int i) {
		super.onProgressChanged(webView, i);
		// Any reported value of 100 or above counts as a completed load.
		if (i >= 100) {
			AppCenterFragment.resetPendingRequests(this.fragment);
		}
	}
}
