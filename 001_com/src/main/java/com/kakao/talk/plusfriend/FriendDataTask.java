/*
 * DB task queued by FriendThemeManager.updateFriendTimestamp with an avatar expiry time. For the
 * user's own profile (status Me) it stores value as the server ping time in AppSettings. For
 * anyone else it ignores value and writes the friend's properties JSON by id.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.FriendManager;

final class FriendDataTask extends HeavyTask
{
	final Friend friend;
	final long value;
	final FriendThemeManager manager;

	FriendDataTask(FriendThemeManager manager, Friend friend, long value)
	{
		this.manager = manager;
		this.friend = friend;
		this.value = value;
	}

	@Override
	public final Object call()
	{
		if (this.friend.getStatus() == FriendRelation.Me) {
			AppSettings.getInstance().setServerPingTime(this.value);
		} else {
			FriendManager.updateProperties(this.friend.getId(), this.friend.getPropertiesJson());
		}
		return Boolean.valueOf(true);
	}
}
