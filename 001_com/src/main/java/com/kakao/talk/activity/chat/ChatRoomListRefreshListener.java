package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.View.OnClickListener;

final class ChatRoomListRefreshListener implements OnClickListener {
	final ChatRoomListActivity activity;

	ChatRoomListRefreshListener(ChatRoomListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Same action as the retry button: both call refreshRooms.
		ChatRoomListActivity.refreshRooms(this.activity);
	}
}
