/*
 * Runs on the DB task queue and copies a uuid-loaded chat room's profile and home onto the
 * matching local friend, then queues a home save for that friend.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.db.model.Friend;

import org.json.JSONException;

final class ChatRoomSaveTask extends HeavyTask {
	final ChatRoomLoadCallback loader;
	final ChatRoomInfo chatRoom;

	ChatRoomSaveTask(final ChatRoomLoadCallback loader, final ChatRoomInfo chatRoom) {
		this.loader = loader;
		this.chatRoom = chatRoom;
	}

	private Boolean saveChatRoom() {
		final Friend friend = FriendManager.getInstance().getFriend(chatRoom.getFriendId());
		// A missing or unregistered friend is skipped yet returns true; false comes only from a
		// RuntimeException during the update.
		if (friend != null && friend.isRegistered()) {
			try {
				friend.setPlusFriendProfile(chatRoom.getProfile());
				friend.setPlusFriendChat(chatRoom.getHome());
				loader.cache.persistHome(friend.getId());
			} catch (RuntimeException e) {
				Logger.error(e);
				return false;
			}
		}
		return true;
	}

	@Override
	public final Object call() {
		return saveChatRoom();
	}
}
