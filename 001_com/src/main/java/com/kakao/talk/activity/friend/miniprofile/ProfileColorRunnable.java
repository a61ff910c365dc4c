/*
 * Does the same lookup as NameColorRunnable, but for a ColorStateList and without text. The result
 * goes into the shared ResultTask. Friend theming applies only for mini profile keys while the
 * fragment's shouldShowDial returns true.
 */
package com.kakao.talk.activity.friend.miniprofile;

import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.plusfriend.FriendThemeManager;
import com.kakao.talk.util.ResultTask;

final class ProfileColorRunnable implements Runnable {
	final FriendMiniProfileFragment fragment;
	final ThemeResource colorType;
	final ResultTask colorHolder;

    ProfileColorRunnable(FriendMiniProfileFragment fragment, ThemeResource colorType, ResultTask colorHolder) {
		this.fragment = fragment;
        this.colorType = colorType;
        this.colorHolder = colorHolder;
    }

    @Override
    public final void run() {
        this.colorHolder.result = ThemeManager.getInstance().getColorStateListFromJson(this.colorType, FriendThemeManager.getInstance().isMinipfKey(this.colorType.getResourceName()) && this.fragment.shouldShowDial(), this.fragment.friend.getCachedFriendKey());
    }
}
