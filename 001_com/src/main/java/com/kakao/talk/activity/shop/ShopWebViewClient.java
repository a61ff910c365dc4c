/*
 * Web view client for the shop activity that routes each navigation. App-scheme URLs go to the
 * activity's handleAppUrl, and ispmobile URLs go to an external app while the web view loads a
 * follow-up page. Everything else is decided by CommonWebViewClient. When a page leaves through
 * ispmobile or is left to the web view, the left button is hidden and the activity's buttons are
 * refreshed.
 */
package com.kakao.talk.activity.shop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.UrlPatterns;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.widget.CommonWebViewClient;
import android.view.View;

final class ShopWebViewClient extends CommonWebViewClient {
	final ShopActivity activity;

	ShopWebViewClient(ShopActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final String getBaseUrlHost() {
		return ServerHosts.SHOP_HOST;
	}

	@Override
	protected final boolean shouldLoadNative(String url) {
		// Reports any URL that the web URL pattern does not fully match, such as a custom scheme,
		// as needing native handling.
		return UrlPatterns.WEB_URL.matcher(url).matches() ? false : true;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debugFormat("shouldOverrideUrlLoading %s", url);
		boolean result = true;
		// buildAppUri with an empty path gives the bare app-scheme prefix, so every shop action
		// URL lands here.
		if (url.startsWith(ShopActivity.buildAppUri(""))) {
			this.activity.handleAppUrl(url);
		} else if (url.startsWith("ispmobile://")) {
			this.activity.leftButton.setVisibility(View.INVISIBLE);
			ShopActivity.updateButtons(this.activity);
			Intent i = new Intent("android.intent.action.VIEW", Uri.parse(url));
			try {
				this.activity.startActivity(i);
				// Reached only if some app accepted the intent; the web view then moves on to the
				// community page.
				view.loadUrl(UrlFactory.getCommunityUrl());
			} catch (ActivityNotFoundException e) {
				// ISP app is not installed
				view.loadUrl(UrlFactory.getGuideUrl());
				ShopActivity.onFallbackLoaded(this.activity);
			}
		} else {
			result = super.shouldOverrideUrlLoading(view, url);
			if (!result) {
				this.activity.leftButton.setVisibility(View.INVISIBLE);
				ShopActivity.updateButtons(this.activity);
			}
		}
		return result;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		Logger.debugFormat("===> onPageFinished %s", url);
	}

	public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
		// Resends the form data without asking whenever the web view asks whether to repost.
		resend.sendToTarget();
	}
}
