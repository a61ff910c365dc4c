package com.kakao.talk.activity.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the JavaScript alert and confirm dialogs of a friend web page (plus page) as Android
 * dialogs; the page waits until the user answers.
 */
final class WebDialogHolder extends WebChromeClient {
	private final Activity activity;

	WebDialogHolder(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result))
				.setCancelable(false).show();
		return true;
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result))
				.setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, result))
				.setCancelable(false).show();
		return true;
	}
}
