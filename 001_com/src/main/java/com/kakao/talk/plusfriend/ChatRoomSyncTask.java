package com.kakao.talk.plusfriend;

import com.kakao.talk.appmanager.MessageReadTracker;

/**
 * Posted when a room is opened with a ping: the room's read state is read again from the
 * database, so the read marks of the open room are current.
 */
final class ChatRoomSyncTask implements Runnable {
	final FriendDataLoader loader;

	ChatRoomSyncTask(FriendDataLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void run() {
		MessageReadTracker.getInstance().refreshReadState(loader.getChatRoomId());
	}
}
