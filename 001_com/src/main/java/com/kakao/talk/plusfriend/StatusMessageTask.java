/*
 * DB task queued by StoryUpdateCallback when the story text changes. For the user's own profile
 * the text goes to AppSettings.setNickname. For other friends the text is ignored and the friend's
 * properties JSON is written by id.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.db.model.FriendManager;

final class StatusMessageTask extends HeavyTask
{
	final String status;
	final StoryUpdateCallback owner;

	StatusMessageTask(StoryUpdateCallback callback, String status)
	{
		this.owner = callback;
		this.status = status;
	}

	@Override
	public final Object call()
	{
		if (this.owner.friend.getStatus() == FriendRelation.Me) {
			AppSettings.getInstance().setNickname(this.status);
		} else {
			FriendManager.updateProperties(this.owner.friend.getId(), this.owner.friend.getPropertiesJson());
		}
		return Boolean.valueOf(true);
	}
}
