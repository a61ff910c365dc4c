/*
 * Runnable that AppCenterWebViewClient posts after a retryable load error; it clears the back
 * history of the web view it was built with.
 */
package com.kakao.talk.activity.setting;

import android.webkit.WebView;

final class WebViewHistoryClearTask implements Runnable {
	final AppCenterWebViewClient owner;
	final WebView view;

	WebViewHistoryClearTask(final AppCenterWebViewClient owner, final WebView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public final void run() {
		this.view.clearHistory();
	}
}
