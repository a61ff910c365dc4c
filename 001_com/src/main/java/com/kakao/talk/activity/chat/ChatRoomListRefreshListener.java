/*
 * Click handler for the chat room list screen. Each click asks the shared ChatRoomManager to
 * reload its chat rooms, passing null, and does nothing else.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.appmanager.ChatRoomManager;
import android.view.View;
import android.view.View.OnClickListener;

final class ChatRoomListRefreshListener implements OnClickListener {
	final ChatRoomListActivity activity;

	ChatRoomListRefreshListener(ChatRoomListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ChatRoomManager.getInstance().loadChatRooms(null);
	}
}
