package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.appmanager.ChatRoomBackground;

/**
 * The friend profile event's handler: one key takes one handler per activity, so it clears the
 * room's background cache and then does what ChatRoomBlockHandler does for the event.
 */
final class ChatRoomProfileHandler extends ChatRoomBlockHandler {
	ChatRoomProfileHandler(ChatRoomActivity chatRoomActivity) {
		super(chatRoomActivity);
	}

	@Override
	public final void onMessage(Message message) {
		// Clears the background cache entry for this room id whatever the message holds.
		ChatRoomBackground.getInstance().clearCache(chatRoomActivity.chatRoomId);
		super.onMessage(message);
	}
}
