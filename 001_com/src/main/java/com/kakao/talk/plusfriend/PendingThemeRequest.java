/*
 * Entry in FriendThemeManager.friendCache for an avatar download in progress. It holds the friend,
 * the requested resource key and the listener that ThemeUnzipTask reports to. Only the listener
 * can change, so a repeated request for the same resource reports to the newest caller.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.db.model.Friend;

final class PendingThemeRequest
{
	private Friend friend;
	private String theme;
	private ThemeListener listener;

	public PendingThemeRequest(Friend friend, String theme, ThemeListener listener)
	{
		this.friend = friend;
		this.theme = theme;
		this.listener = listener;
	}

	public final Friend getFriend()
	{
		return this.friend;
	}

	public final void setListener(ThemeListener listener) {
		this.listener = listener;
	}

	public final ThemeListener getListener()
	{
		return this.listener;
	}

	public final String getTheme()
	{
		return this.theme;
	}
}
