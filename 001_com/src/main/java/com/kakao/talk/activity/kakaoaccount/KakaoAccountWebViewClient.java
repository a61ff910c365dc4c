/*
 * Connects KakaoAccountWebView to the web engine: every URL load goes first to handleUri, a
 * progress indicator runs from page start to page finish, and form resubmissions are sent again
 * without asking. The auth host is reported as the base host, and URLs are never handed to native
 * handling.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.widget.CommonWebViewClient;

import java.net.URI;
import java.net.URISyntaxException;

final class KakaoAccountWebViewClient extends CommonWebViewClient {
	final KakaoAccountWebView webView;

	KakaoAccountWebViewClient(KakaoAccountWebView webView) {
		this.webView = webView;
	}

	@Override
	public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
		// 폼 데이터를 항상 다시 전송한다.
		resend.sendToTarget();
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		webView.progress.dismissProgress();
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		webView.progress.showProgress(R.string.text_for_loading, true);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			// A URL that handleUri consumes stops here; a malformed one is logged and left to the
			// parent client.
			if (KakaoAccountWebView.handleUri(webView, new URI(url)))
				return true;
		} catch (URISyntaxException e) {
			Logger.error(e);
			return super.shouldOverrideUrlLoading(view, url);
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	protected final boolean shouldLoadNative(String url) {
		return false;
	}

	@Override
	protected final String getBaseUrlHost() {
		return ServerHosts.authHost;
	}

}
