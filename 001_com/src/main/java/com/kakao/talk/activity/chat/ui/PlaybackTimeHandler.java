/*
 * Progress handler: while the player still holds this item, it shows msg.what as elapsed seconds,
 * e.g. 65 displays "01:05".
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.os.Message;

final class PlaybackTimeHandler extends Handler {
	final OtherAudioChatItem item;

	PlaybackTimeHandler(OtherAudioChatItem item) {
		this.item = item;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (this.item.player.getPosition() == this.item.messageId) {
			int time = msg.what;
			this.item.holder.progressText.setText(OtherAudioChatItem.formatTime(time));
		}
	}
}
