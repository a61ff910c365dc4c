/*
 * DB task queued by FriendThemeManager.updateFriend, which ThemeStatusCallback calls after the
 * cached friend key changes. It writes the friend's properties JSON by id and returns true, and
 * unlike the sibling tasks it has no special case for the user's own profile.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.FriendManager;

final class FriendUpdateTask extends HeavyTask {
	final FriendThemeManager manager;
	final Friend friend;

	FriendUpdateTask(FriendThemeManager manager, Friend friend) {
		this.manager = manager;
		this.friend = friend;
	}

	@Override
	public final Object call()
	{
		FriendManager.updateProperties(this.friend.getId(), this.friend.getPropertiesJson());

		return Boolean.valueOf(true);
	}
}
