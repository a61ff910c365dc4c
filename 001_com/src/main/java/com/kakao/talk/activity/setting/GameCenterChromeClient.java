/*
 * A chrome client for the game center web view. It keeps the base progress handling and, once
 * loading completes, calls resetPendingChecks on the fragment.
 */
package com.kakao.talk.activity.setting;

import android.webkit.WebView;

import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.CommonWebChromeClient;

final class GameCenterChromeClient extends CommonWebChromeClient {
	final GameCenterFragment fragment;

	GameCenterChromeClient(GameCenterFragment fragment, NotificationHelper helper) {
		super(helper);
		this.fragment = fragment;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		// 100 is WebView's full progress, so the reset happens only when a page has loaded
		// completely.
		if (newProgress >= 100) {
			GameCenterFragment.resetPendingChecks(fragment);
		}
	}
}
