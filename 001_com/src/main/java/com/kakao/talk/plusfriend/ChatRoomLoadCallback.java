/*
 * Handles the response to a chat room request made by uuid, which
 * PlusFriendCache.loadChatRoomByUriParam sends on a cache miss. The parsed room is queued for
 * saving through ChatRoomSaveTask, put in the shared cache maps and handed to the callback.
 */
package com.kakao.talk.plusfriend;

import android.os.Message;

import com.kakao.skeleton.json.ReadableException;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class ChatRoomLoadCallback extends MainApiHandler {
	final ResultCallback callback;
	final PlusFriendCache cache;

	ChatRoomLoadCallback(final PlusFriendCache cache, final ResultCallback callback) {
		this.cache = cache;
		this.callback = callback;
	}

	private boolean convertResult(final ReadableObject response) {
		try {
			ChatRoomInfo chatRoomInfo = new ChatRoomInfo(response);
			TaskQueue queue = TaskQueue.getInstance();
			// The save task is only queued here; the cache updates and the callback do not wait
			// for it.
			queue.submitDbTask(new ChatRoomSaveTask(this, chatRoomInfo));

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
		// The callback gets null for a failed request before the default error handling runs.
		callback.onResult(null);
		return super.showErrorMessage(msg);
	}
}
