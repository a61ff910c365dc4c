/*
 * Background task that passes every member of a ChatMembers cache to FriendManager as friend
 * groups for one user id, returning true.
 */
package com.kakao.talk.db.model.cache;

import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.HeavyTask;

final class FriendCacheTask extends HeavyTask {

	final ChatMembers cache;
	final long userId;

	FriendCacheTask(ChatMembers cache, long userId) {
		this.cache = cache;
		this.userId = userId;
	}

	@Override
	public final Object call() {
		FriendManager.getInstance().setFriendGroups(userId, cache.membersById.values());
		return true;
	}
}
