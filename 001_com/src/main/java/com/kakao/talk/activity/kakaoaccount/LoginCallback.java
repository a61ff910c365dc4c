/*
 * Handles the response of the user id sync started by requestAuthToken. A result applies the
 * user's items and asks for a config update; an error reapplies the theme for this app's package.
 * When the handler finishes, the listener hears whether a result arrived.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.LocoConfigLoader;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class LoginCallback extends MainApiHandler {
	final KakaoAccountWebView webView;
	/**
	 * Stays false unless onResult runs, so a finish without a result reports a failed login.
	 */
	private boolean succeeded = false;

	LoginCallback(KakaoAccountWebView webView) {
		super();
		this.webView = webView;
	}

	@Override
	public final boolean handleError(ReadableObject response, int errorCode) {
		// The web view's context is cast to Activity, so this view must live inside an activity.
		ThemeManager.getInstance().applyThemeById((Activity)webView.context,
			GlobalApplication.getInstance().getPackageName());
		return false;
	}

	@Override
	public final boolean onResult(ResponseParser result) {
		ReadableObject response = (ReadableObject)result;
		succeeded = true;
		LocoConfigLoader.getInstance().applyMyItems(response);
		LocoConfigLoader.getInstance().requestConfigUpdate((Handler)null);
		return super.onResult(response);
	}

	@Override
	public final void onFinished(Message msg) {
		if (webView.listener != null)
			webView.listener.onLoginSucceed(succeeded);
		super.onFinished(msg);
	}
}
