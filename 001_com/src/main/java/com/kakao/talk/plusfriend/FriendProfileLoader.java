/*
 * Turns a plus friend profile response into a PlusFriendProfile for the given friend and caches it
 * by friend id. For a registered friend it also stores the profile on the friend and queues a save
 * of the friend's properties.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.json.ReadableException;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class FriendProfileLoader extends MainApiHandler {
	final Friend friend;
	final ResultCallback callback;
	final PlusFriendCache cache;

	FriendProfileLoader(final PlusFriendCache cache, final Friend friend, final ResultCallback callback) {
		this.cache = cache;
		this.friend = friend;
		this.callback = callback;
	}

	private boolean convertResult(final ReadableObject response) {
		try {
			final PlusFriendProfile profile = new PlusFriendProfile(friend.getId(), response);
			cache.friendProfiles.put(friend.getId(), profile);
			// An unregistered friend only gets the cache entry; nothing is queued for the
			// database.
			if (friend.isRegistered()) {
				friend.setPlusFriendProfile(profile);
				cache.persistHome(friend.getId());
			}
			callback.onResult(profile);
		} catch (ReadableException e) {
			Logger.error(e);
			callback.onResult(null);
		}
		// False is returned in every case. On a parse error the callback is called with null.
		return false;
	}

	/**
	 * Only the success path is overridden; this class has no showErrorMessage override.
	 */
	@Override
	public final boolean onSuccess(ResponseParser k) {
		return convertResult((ReadableObject) k);
	}
}
