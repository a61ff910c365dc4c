/*
 * Wraps WebView so that each URL post, URL load and data load is logged after being passed on.
 * NullPointerExceptions from window focus changes are logged rather than thrown. When built-in
 * zoom controls are on, destroy is delayed and handed to a timer task.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class CustomWebView extends WebView {

	public CustomWebView(Context context) {
		super(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Gives a package-visible route to WebView.destroy, because destroy() itself is overridden
	 * here to defer the work.
	 */
	final void superDestroy() {
		super.destroy();
	}

	@Override
	public void destroy() {
		// With built-in zoom controls, destruction is postponed by the zoom-controls timeout plus
		// one second. Each call starts a new Timer, which is cancelled once its task has run.
		if (null != this.getSettings() && this.getSettings().getBuiltInZoomControls()) {
			final Timer timer = new Timer();
			// The delay adds one second to the platform zoom-controls timeout; a 3000 ms timeout,
			// for instance, gives a 4000 ms delay.
			long delay = 1000 + ViewConfiguration.getZoomControlsTimeout();
			final TimerTask task = new CustomWebViewTimerTask(this);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					try {
						task.run();
					} finally {
						timer.cancel();
					}
				}
			}, delay);
		} else {
			superDestroy();
		}
	}

	@Override
	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
		super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		// Logs the full data string as well as the URLs, so the log grows with the size of the
		// loaded content.
		Logger.log(String.format("baseUrl=%s, data=%s, mimeType=%s, encoding=%s, historyUrl=%s", baseUrl, data, mimeType, encoding, historyUrl));
	}

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
		Logger.log(url);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		try {
			super.onWindowFocusChanged(hasWindowFocus);
		} catch (NullPointerException e) {
			Logger.error(e);
		}
	}

	@Override
	public void postUrl(String url, byte[] postData) {
		super.postUrl(url, postData);
		Logger.log(url);
	}
}
