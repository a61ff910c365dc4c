/*
 * Callbacks FriendThemeManager uses. shouldApplyTheme gates the theme request and receives the
 * filtered types, onThemeChanged reports each ready story or avatar, and onError reports failures.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.config.ProfileItemType;
import com.kakao.talk.db.model.Friend;

import java.util.Set;

public interface ThemeListener
{
	void onThemeChanged(ProfileItemType type, Friend friend, boolean allowExpired);

	boolean shouldApplyTheme(ProfileItemType type, Set<ProfileItemType> types, Friend friend);

	void onError(Throwable error);
}
