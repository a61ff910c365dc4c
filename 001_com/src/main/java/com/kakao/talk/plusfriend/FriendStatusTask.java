/*
 * DB task queued by FriendThemeManager.updateFriendTheme after ThemeUnzipTask has set the friend's
 * cached member status. For the user's own profile it passes statusText to
 * AppSettings.setProfileImageUrl. For other friends it ignores statusText and writes the friend's
 * properties JSON by id.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.FriendManager;

final class FriendStatusTask extends HeavyTask {
	final Friend friend;
	final String statusText;
	final FriendThemeManager manager;

	FriendStatusTask(FriendThemeManager manager, Friend friend, String statusText) {
		this.manager = manager;
		this.friend = friend;
		this.statusText = statusText;
	}

	@Override
	public final Object call() {
		if (this.friend.getStatus() == FriendRelation.Me)
			AppSettings.getInstance().setProfileImageUrl(this.statusText);
		else {
			FriendManager.updateProperties(this.friend.getId(), this.friend.getPropertiesJson());
		}
		return Boolean.valueOf(true);
	}
}
