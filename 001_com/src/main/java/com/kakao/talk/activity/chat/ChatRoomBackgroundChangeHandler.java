/*
 * Redraws the chat room activity's background when notified. The activity is fixed at
 * construction, so each handler serves one room.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class ChatRoomBackgroundChangeHandler extends NotificationHandlerBase {
	final ChatRoomActivity activity;

	ChatRoomBackgroundChangeHandler(ChatRoomActivity chatRoomActivity) {
		activity = chatRoomActivity;
	}

	@Override
	public final void onMessage(Message message) {
		// The message content is ignored; every message calls updateBackground.
		activity.updateBackground();
	}
}
