/*
 * Looks the friend up when the task runs and writes its properties JSON to the database; nothing
 * is written if no friend is found, and true is returned either way.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.FriendDao;

final class HomeSaveTask extends HeavyTask {
	final long id;
	final PlusFriendCache cache;

	HomeSaveTask(final PlusFriendCache cache, final long id) {
		this.cache = cache;
		this.id = id;
	}

	@Override
	public final Object call() {
		final Friend friend = FriendManager.getInstance().getFriend(id);
		if (friend != null) {
			com.kakao.talk.db.model.FriendManager.updateProperties(id, friend.getPropertiesJson());
		}
		return true;
	}
}
