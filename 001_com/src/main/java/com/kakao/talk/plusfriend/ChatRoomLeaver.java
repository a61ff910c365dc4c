package com.kakao.talk.plusfriend;

import android.os.Handler;

import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.url.ApiClient;

/**
 * Leaves a room on the server (chat/leave); the handler hears the reply. The room itself goes
 * when the server's LEFT push arrives.
 */
public final class ChatRoomLeaver {
	private ChatRoomLeaver() {
	}

	public static void leave(Handler handler, ChatRoom chatRoom) {
		ApiClient.leaveChatRoom(handler, chatRoom.getChatId());
	}
}
