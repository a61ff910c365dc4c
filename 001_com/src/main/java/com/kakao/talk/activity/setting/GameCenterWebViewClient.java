/*
 * Drives the game center web view against the gcenterHost base host. A progress dialog shows from
 * page start to page finish. Links with the app scheme and game center host go to the fragment.
 * Unknown-error loads are retried through the fragment's pending-check counter.
 */
package com.kakao.talk.activity.setting;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.widget.CommonWebViewClient;

final class GameCenterWebViewClient extends CommonWebViewClient {

	final GameCenterFragment fragment;

	GameCenterWebViewClient(GameCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final String getBaseUrlHost() {
		return ServerHosts.gcenterHost;
	}

	@Override
	public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
		// Always resends form data without asking the user.
		resend.sendToTarget();
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Flushes cookies from this load to persistent storage before the progress dialog closes.
		CookieSyncManager.getInstance().sync();
		fragment.dialogHelper.dismissProgress();
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		fragment.dialogHelper.showProgress(R.string.text_for_processing, true);
		// A new page start clears the fragment's pending URL.
		GameCenterFragment.clearPendingUrl(fragment);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Retry the load while retries remain, then drop the failed page from history
		if (errorCode == ERROR_UNKNOWN && GameCenterFragment.decrementPendingChecks(fragment) > 0) {
			Logger.info("onReceivedError() errorCode:" + errorCode + "\ndescription:" + description + "\nfailingUrl: " + failingUrl + "\nretryCount:" +
					fragment.pendingChecks);
			// Retries by asking the fragment to report the visit for the failing URL with its
			// userId.
			GameCenterFragment.requestReportVisit(fragment, failingUrl, fragment.userId);
			// History is cleared on the view's queue after 1000 ms, not at once.
			view.postDelayed(new ClearHistoryRunnable(this, view), 1000L);
		} else {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug("shouldOverrideUrlLoading %s", url);
		Uri uri = Uri.parse(url);
		// Both scheme and host must match. Returning true stops the WebView from loading the URL
		// itself.
		if (uri.getScheme().contentEquals(Constants.APP_SCHEME) && uri.getHost().contentEquals(Constants.GAME_CENTER_HOST)) {
			fragment.handleUrl(url);
			return true;
		}
		return super.shouldOverrideUrlLoading(view, url);
	}
}
