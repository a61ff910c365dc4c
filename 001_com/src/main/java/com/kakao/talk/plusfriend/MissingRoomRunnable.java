package com.kakao.talk.plusfriend;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.appmanager.ChatRoomManager;

/**
 * Runs once a room that was not loaded has been saved from the server's reply: the room list and
 * the badges are told that the list changed.
 */
final class MissingRoomRunnable implements Runnable {
	final MessageSyncManager manager;

	MissingRoomRunnable(MessageSyncManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		NotificationCenter.getInstance().notifyWithoutData(ChatRoomManager.chatRoomListUpdatedEvent);
	}
}
