/*
 * Stop handler that refreshes the audio item's overlay, but only while the shared player's
 * position still equals this item's messageId.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.os.Message;

final class PlaybackRefreshHandler extends Handler {
	final OtherAudioChatItem item;

	PlaybackRefreshHandler(OtherAudioChatItem item) {
		this.item = item;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (this.item.player.getPosition() == this.item.messageId)
			this.item.updatePlaybackUi();
	}
}
