/*
 * Runs on the DB task queue and copies a loaded chat room's profile and home onto the matching
 * local friend, then queues a home save.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.db.model.Friend;
import com.kakao.skeleton.log.Logger;

import org.json.JSONException;

final class ChatRoomByIdSaveTask extends HeavyTask {
	final ChatRoomByIdLoadCallback loader;
	final ChatRoomInfo chatRoom;

	ChatRoomByIdSaveTask(final ChatRoomByIdLoadCallback loader, final ChatRoomInfo chatRoom) {
		this.loader = loader;
		this.chatRoom = chatRoom;
	}

	private Boolean saveChatRoomById() {
		final Friend friend = FriendManager.getInstance().getFriend(chatRoom.getFriendId());
		// A missing or unregistered friend is skipped and still counts as success; only a
		// RuntimeException during the update gives false.
		if (friend != null && friend.isRegistered()) {
			try {
				friend.setPlusFriendProfile(chatRoom.getProfile());
				friend.setPlusFriendChat(chatRoom.getHome());
				// Uses the id the loader requested.
				loader.cache.persistHome(loader.id);
			} catch (RuntimeException e) {
				Logger.error(e);
				return false;
			}
		}
		return true;
	}

	@Override
	public final Object call() {
		return saveChatRoomById();
	}
}
