/*
 * Handles a home response for one friend id. The parsed PlusFriendHome replaces the cached entry
 * and, for a registered friend, is set on the friend and persisted; the callback is optional.
 */
package com.kakao.talk.plusfriend;

import android.os.Message;

import com.kakao.skeleton.json.ReadableException;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class HomeLoadCallback extends MainApiHandler {
	final long id;
	final ResultCallback callback;
	final PlusFriendCache cache;

	HomeLoadCallback(final PlusFriendCache cache, final long id, final ResultCallback callback) {
		this.cache = cache;
		this.id = id;
		this.callback = callback;
	}

	private boolean convertResult(final ReadableObject response) {
		try {

			// The home is built before it is cached, so its constructor still sees the previous
			// home for this id.
			final PlusFriendHome plusFriendChat = new PlusFriendHome(id, response);
			cache.homes.put(id, plusFriendChat);
			final Friend friend = FriendManager.getInstance().getFriend(id);
			if (friend != null && friend.isRegistered()) {
				friend.setPlusFriendChat(plusFriendChat);
				cache.persistHome(id);
			}

			if (callback != null) {
				callback.onResult(plusFriendChat);
			}

		} catch (ReadableException e) {
			// A parse error is only logged, and the callback is not called.
			Logger.error(e);
		}
		return false;
	}

	@Override
	public final boolean onSuccess(ResponseParser k) {
		return convertResult((ReadableObject) k);
	}

	@Override
	public final boolean showErrorMessage(Message msg) {
		if (callback != null) {
			// On an error the callback gets the friend's stored home, which may be null; if there
			// is no local friend it is not called.
			final Friend friend = FriendManager.getInstance().getFriend(id);
			if (friend != null) {
				callback.onResult(friend.getPlusFriendChat());
			}
		}
		return super.showErrorMessage(msg);
	}
}
