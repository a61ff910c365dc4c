package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.appmanager.ChatRoomBackground;

final class ChatRoomProfileHandler extends NotificationHandlerBase {
	final ChatRoomActivity activity;

	ChatRoomProfileHandler(ChatRoomActivity chatRoomActivity) {
		activity = chatRoomActivity;
	}

	@Override
	public final void onMessage(Message message) {
		// Clears the background cache entry for this room id; the message content is ignored.
		ChatRoomBackground.getInstance().clearCache(activity.chatRoomId);
	}
}
