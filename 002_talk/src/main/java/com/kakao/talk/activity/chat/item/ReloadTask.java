package com.kakao.talk.activity.chat.item;

/**
 * Wraps host.reload() as a Runnable.
 */
final class ReloadTask implements Runnable {
	private ChatRoomScreen host;

	ReloadTask(ChatRoomScreen aHost) {

		host = aHost;
	}

	@Override
	public final void run() {
		this.host.reload();
	}
}
