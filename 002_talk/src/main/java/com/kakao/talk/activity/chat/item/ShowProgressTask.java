/*
 * Shows a progress indicator titled with the user-role change string. It then asks the presenter
 * to refresh the chat room, passing in a RefreshRunnable built from this task.
 */
package com.kakao.talk.activity.chat.item;

import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;
import com.kakao.talk.R;
import com.kakao.talk.messenger.ChatRoomPresenter;

/**
 * 진행 표시 후 채팅방 갱신
 *
 */
final class ShowProgressTask implements Runnable {
	final ChatRoomMediaHandler host;

	final ChatRoomPresenter channel;

	ShowProgressTask(ChatRoomMediaHandler aHost, ChatRoomPresenter aChannel) {
		host = aHost;
		channel = aChannel;
	}

	@Override
	public final void run() {
		host.progressController.showProgress(R.string.title_for_changing_user_role, false);

		channel.refreshChatRoom(new RefreshRunnable(this));
	}
}
