/*
 * Delayed step of playVideo: lets the gallery prepare, then starts the video viewer intent; if no
 * app can handle it, the error is logged and a not-found alert is shown.
 */
package com.kakao.talk.activity.media;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.util.NotificationHelper;

final class StartVideoIntentRunnable implements Runnable {
	final ChatMediaFragment fragment;
	final Intent intent;

	StartVideoIntentRunnable(ChatMediaFragment fragment, Intent intent) {
		this.fragment = fragment;
		this.intent = intent;
	}

	@Override public final void run() {
		try {
			fragment.galleryActivity.beforeLaunchingPlayer();
			fragment.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.error(e);
			NotificationHelper.showAlert(R.string.text_webbrowser_not_found);
		}

	}
}
