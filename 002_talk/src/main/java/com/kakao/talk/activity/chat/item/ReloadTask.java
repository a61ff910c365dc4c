package com.kakao.talk.activity.chat.item;

import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;

/**
 * Reloads the host room's chat logs, as a Runnable.
 */
final class ReloadTask implements Runnable {
	private ChatRoomMediaHandler host;

	ReloadTask(ChatRoomMediaHandler aHost) {

		host = aHost;
	}

	@Override
	public final void run() {
		this.host.getChatRoomManager().reloadChatLogs();
	}
}
