/*
 * Handles the response to a chat room request made by friend id. The parsed ChatRoomInfo is queued
 * for saving through ChatRoomByIdSaveTask, stored in the shared PlusFriendCache maps, then passed
 * to the callback. A parse failure or an error message ends with the callback getting null.
 */
package com.kakao.talk.plusfriend;

import android.os.Message;

import com.kakao.skeleton.json.ReadableException;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class ChatRoomByIdLoadCallback extends MainApiHandler {
	/**
	 * The requested id; the save task persists the home under this id, not under the parsed friend
	 * id.
	 */
	final long id;
	final ResultCallback callback;
	final PlusFriendCache cache;

	ChatRoomByIdLoadCallback(final PlusFriendCache cache, final long id, final ResultCallback callback) {
		this.cache = cache;
		this.id = id;
		this.callback = callback;
	}

	private boolean convertResult(final ReadableObject response) {
		try {
			ChatRoomInfo chatRoomInfo = new ChatRoomInfo(response);
			TaskQueue queue = TaskQueue.getInstance();
			queue.submitDbTask(new ChatRoomByIdSaveTask(this, chatRoomInfo));

			// Profile, home and the by-id entry are keyed by the parsed friend id, and the by-uuid
			// entry by the response uuid.
			cache.friendProfiles.put(chatRoomInfo.getFriendId(), chatRoomInfo.getProfile());
			cache.homes.put(chatRoomInfo.getFriendId(), chatRoomInfo.getHome());
			cache.chatRoomsByUuid.put(chatRoomInfo.getUuid(), chatRoomInfo);
			cache.chatRoomsById.put(chatRoomInfo.getFriendId(), chatRoomInfo);

			callback.onResult(chatRoomInfo);
		} catch (ReadableException e) {
			// On a parse error nothing is cached and the callback gets null.
			Logger.error(e);
			callback.onResult(null);
		}
		return false;
	}

	@Override
	public final boolean onSuccess(ResponseParser k) {
		return convertResult((ReadableObject) k);
	}

	@Override
	public final boolean showErrorMessage(Message msg) {
		callback.onResult(null);
		return super.showErrorMessage(msg);
	}
}
