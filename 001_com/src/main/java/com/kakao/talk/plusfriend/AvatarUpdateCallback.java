/*
 * Handles the avatar response started by FriendThemeManager.dispatchThemes. It stores the
 * response's expiry on the friend, queues a DB write of it through the manager, and starts a
 * resource download when the avatar resource key has changed.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.ResponseParser;
import org.apache.commons.lang3.StringUtils;

final class AvatarUpdateCallback extends ThemeRequestBase
{
	final Friend friend;
	final ThemeListener listener;
	final boolean allowExpired;

	AvatarUpdateCallback(FriendThemeManager manager, long requestId, Friend friend, ThemeListener listener, boolean allowExpired)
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

		String linkedMemberId = json.getString(Constants.AVATAR_RESOURCE);
		// Scaled by 1000 into milliseconds because dispatchThemes compares the stored value
		// against the current time as a Date. For example, an expiry of 1,700,000 becomes
		// 1,700,000,000, and dispatchThemes skips the avatar request while that lies in the
		// future.
		long validTime = 1000L * json.getLong(Constants.EXPIRES_AT);

		this.friend.setCachedContactId(validTime);

		// Queues a FriendDataTask. For the user's own profile it saves validTime as the server
		// ping time, and for anyone else it writes the friend's properties JSON.
		this.manager.updateFriendTimestamp(this.friend, validTime);

		// Downloads when the cached member status passes StringUtils.isBlank or differs from the new
		// resource. Repeated calls for a resource already pending only swap the listener.
		if (!StringUtils.isEmpty(linkedMemberId)) {
			String cachedMemberStatus = this.friend.getCachedMemberStatus();
			if (StringUtils.isBlank(cachedMemberStatus)) {
				this.manager.requestAvatarDownload(this.friend, linkedMemberId, this.listener);
			} else if (!cachedMemberStatus.equals(linkedMemberId)) {
				this.manager.requestAvatarDownload(this.friend, linkedMemberId, this.listener);
			}
		}

		return true;
	}
}
