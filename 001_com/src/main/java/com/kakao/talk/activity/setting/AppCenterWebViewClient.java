/*
 * Web view client for the app center fragment. It shows the fragment's progress dialog when a page
 * starts, and when the page finishes it syncs cookies and then dismisses the dialog. Errors with
 * code -1 spend one of the fragment's pending retries, log the failure, report it through
 * requestLogEvent and clear the web view history a second later. URLs matching the intercept
 * scheme and host are handed to the fragment instead of being loaded. AppCenterChromeClient resets
 * the retry count once a load completes.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.R;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.widget.CommonWebViewClient;

final class AppCenterWebViewClient extends CommonWebViewClient {
	final AppCenterFragment fragment;

	AppCenterWebViewClient(AppCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final String getBaseUrlHost() {
		return ServerHosts.appcenterHost;
	}

	/**
	 * Always resends the form, by sending the second message, without asking the user.
	 */
	public final void onFormResubmission(WebView webView, Message message, Message message2) {
		message2.sendToTarget();
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
		// Cookies are synced before the progress dialog closes.
		CookieSyncManager.getInstance().sync();
		this.fragment.webDialogHelper.dismissProgress();
	}

	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
		super.onPageStarted(webView, url, bitmap);
		this.fragment.webDialogHelper.showProgress(R.string.find_friend_progress_on_create_dialog, true);
	}

	@Override
	public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		// Only error code -1 (unknown) with retries left takes the retry path. Every
		// other error gets the default handling.
		if (errorCode != -1 || AppCenterFragment.decrementPendingRequests(this.fragment) <= 0) {
			super.onReceivedError(webView, errorCode, description, failingUrl);
			return;
		}
		Logger.log("onReceivedError() errorCode:" + errorCode + "\ndescription:" + description + "\nfailingUrl: " + failingUrl + "\nretryCount:" + this.fragment.pendingRequests);
		AppCenterFragment.requestLogEvent(this.fragment, failingUrl, this.fragment.userId);
		// History is cleared 1000 ms later on the web view's own message queue.
		webView.postDelayed(new WebViewHistoryClearTask(this, webView), 1000L);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		Logger.logFormat("shouldOverrideUrlLoading %s", url);
		Uri uri = Uri.parse(url);
		// Both scheme and host must equal the intercept constants; any other URL goes to the base
		// class.
		if (!uri.getScheme().contentEquals(Constants.interceptScheme) || !uri.getHost().contentEquals(Constants.interceptHost)) {
			return super.shouldOverrideUrlLoading(webView, url);
		}
		AppCenterFragment.handleAppCenterUrl(this.fragment, url);
		return true;
	}
}
