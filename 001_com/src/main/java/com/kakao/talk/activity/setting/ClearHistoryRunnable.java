/*
 * Clears the given WebView's back/forward history when run. GameCenterWebViewClient posts it one
 * second after retrying a failed load.
 */
package com.kakao.talk.activity.setting;

import android.webkit.WebView;

final class ClearHistoryRunnable implements Runnable {
	final GameCenterWebViewClient client;
	final WebView webView;

	ClearHistoryRunnable(GameCenterWebViewClient client, WebView webView) {
		this.client = client;
		this.webView = webView;
	}

	@Override
	public final void run() {
		webView.clearHistory();
	}
}
