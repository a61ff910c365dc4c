/*
 * Notification handler for the chat room list screen. Each delivered message, whatever its
 * content, makes ChatRoomManager reload its chat rooms with a null argument.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.appmanager.ChatRoomManager;
import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class ChatRoomListHandler extends NotificationHandlerBase {
	final ChatRoomListActivity activity;

	ChatRoomListHandler(ChatRoomListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMessage(Message msg) {
		ChatRoomManager.getInstance().loadChatRooms(null);
	}
}
