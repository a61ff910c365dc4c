/*
 * On click, does nothing until AppManager is ready. Otherwise it stops any audio that is playing,
 * then has ForegroundChecker open the video item's url with its user id as a string and the item's
 * chat log.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.application.AppManager;
import com.kakao.talk.background.ForegroundChecker;
import com.kakao.talk.messenger.AudioPlayer;

final class VideoOpenClickListener implements View.OnClickListener {
	private VideoChatItem owner;
	private Activity activity;

	VideoOpenClickListener(VideoChatItem item, Activity activity) {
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
		ForegroundChecker.openMedia(this.activity, this.owner.url, String.valueOf(this.owner.userId), this.owner.chatLog);
	}
}
