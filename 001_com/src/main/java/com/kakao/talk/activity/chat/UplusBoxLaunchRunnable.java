/*
 * Starts a market intent from IntentFactory for the package named in the call, launched from the
 * information screen's outer activity.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.util.IntentFactory;

final class UplusBoxLaunchRunnable implements Runnable {
	final ChatRoomInformationActivity activity;

	UplusBoxLaunchRunnable(ChatRoomInformationActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.activity.startActivity(IntentFactory.createMarketIntent(this.activity.activity, "lg.uplusbox"));
	}
}
