/*
 * Retry click handler for the chat room list screen. Each click has the shared ChatRoomManager
 * reload its chat rooms, passing null, and nothing more.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.appmanager.ChatRoomManager;
import android.view.View;
import android.view.View.OnClickListener;

final class ChatRoomListRetryListener implements OnClickListener {
	final ChatRoomListActivity activity;

	ChatRoomListRetryListener(ChatRoomListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ChatRoomManager.getInstance().loadChatRooms(null);
	}
}
