/*
 * On click, does nothing until AppManager is ready. Otherwise it stops any audio that is playing,
 * then has ForegroundChecker open the profile item's url with its user id as a string and null as
 * the last argument.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.background.ForegroundChecker;
import com.kakao.talk.messenger.AudioPlayer;
import com.kakao.talk.application.AppManager;

final class ForwardClickListener implements View.OnClickListener {
	private ProfileChatItem owner;
	private Activity activity;

	ForwardClickListener(ProfileChatItem item, Activity activity) {
		owner = item;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!AppManager.getInstance().isReady()) {
			return;
		}
		AudioPlayer audio = AudioPlayer.getInstance();
		if (audio.isPlaying()) {
			audio.stop();
		}
		ForegroundChecker.openMedia(activity, owner.url, String.valueOf(owner.userId), null);
	}
}
