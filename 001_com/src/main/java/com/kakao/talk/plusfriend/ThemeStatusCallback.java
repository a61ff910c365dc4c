/*
 * Handles the mini profile response from dispatchThemes. When the response text differs from the
 * friend's cached friend key, it caches the text, queues FriendUpdateTask, and, if both the
 * revision and id fields are present, asks FriendThemeManager to download the theme pack unless it
 * is already unpacked.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.url.UrlFactory;
import org.apache.commons.lang3.StringUtils;

final class ThemeStatusCallback extends MainApiHandler
{
	final Friend friend;
	final FriendThemeManager manager;

	ThemeStatusCallback(FriendThemeManager manager, Friend friend)
	{
		this.manager = manager;
		this.friend = friend;
	}

	@Override
	public final boolean onSuccess(ResponseParser resolved)
	{
		ReadableObject json = (ReadableObject) resolved;

		Logger.log("++ onDidStatusSucceed()");
		String message = json.toString();
		String cachedMessage = this.friend.getCachedFriendKey();
		if ((StringUtils.isBlank(cachedMessage)) || ((!StringUtils.isBlank(cachedMessage)) && (!message.contentEquals(cachedMessage)))) {
			this.friend.setCachedFriendKey(message);

			this.manager.updateFriend(this.friend);

			if ((json.has(Constants.MINIPF_REVISION)) && (json.has(Constants.MINIPF_ID))) {
				String theme = json.getString(Constants.MINIPF_REVISION);
				String friendId = json.getString(Constants.MINIPF_ID);

				// For example, id 77 and revision 3 give the theme directory 77_3, so each
				// revision is checked against its own directory by downloadThemeIfMissing.
				String themeId = friendId + "_" + theme;
				String url = UrlFactory.getDownloadUrl(friendId, "minipf_pack", "zip");

				FriendThemeManager.downloadThemeIfMissing(url, themeId);
			}
		}
		return true;
	}
}
