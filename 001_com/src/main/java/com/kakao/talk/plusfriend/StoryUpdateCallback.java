/*
 * Handles the story response from dispatchThemes. The whole response JSON text is compared with
 * the friend's cached status; when it differs, it is cached on the friend and persisted through
 * StatusMessageTask.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.ResponseParser;
import org.apache.commons.lang3.StringUtils;

final class StoryUpdateCallback extends ThemeRequestBase
{
	final Friend friend;
	final ThemeListener listener;
	final boolean allowExpired;

	StoryUpdateCallback(FriendThemeManager manager, long requestId, Friend friend, ThemeListener listener, boolean allowExpired)
	{
		super(manager, requestId);
		this.friend = friend;
		this.listener = listener;
		this.allowExpired = allowExpired;
	}

	@Override
	public final boolean onSuccess(ResponseParser resolved)
	{
		ReadableObject json = (ReadableObject) resolved;

		String message = json.toString();

		String cachedMessage = this.friend.getCachedStatus();

		// The condition reduces to: the cached status is blank, or it differs from the new text.
		// Equal text changes nothing.
		if ((StringUtils.isBlank(cachedMessage)) || ((!StringUtils.isBlank(cachedMessage)) && (!message.contentEquals(cachedMessage)))) {
			this.friend.setCachedStatus(message);

			TaskQueue.submitDbTask(new StatusMessageTask(this, message));

			// Only a first story, with nothing cached before, calls notifyThemeReady, which can
			// now keep STORY because the cached status is no longer blank.
			if (StringUtils.isBlank(cachedMessage)) {
				this.manager.notifyThemeReady(this.friend, this.listener, this.allowExpired);
			}

		}

		return true;
	}
}
