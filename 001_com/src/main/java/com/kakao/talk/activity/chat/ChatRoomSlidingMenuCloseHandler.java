/*
 * Closes the chat room's sliding menu whenever this notification arrives.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class ChatRoomSlidingMenuCloseHandler extends NotificationHandlerBase {
	final ChatRoomActivity activity;

	ChatRoomSlidingMenuCloseHandler(ChatRoomActivity chatRoomActivity) {
		activity = chatRoomActivity;
	}

	@Override
	public final void onMessage(Message message) {
		// The message content is never read.
		activity.closeSlidingMenu();
	}
}
