/*
 * Completion handler that refreshes the audio item's overlay on every message, without checking
 * which item the player holds.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.os.Message;

final class PlaybackStatusHandler extends Handler {
	final OtherAudioChatItem item;

	PlaybackStatusHandler(OtherAudioChatItem item) {
		this.item = item;
	}

	@Override
	public final void handleMessage(Message msg) {
		this.item.updatePlaybackUi();
	}
}
