/*
 * Looks up a themed drawable for the mini profile name and stores it in the shared ResultTask's
 * result, where another task can apply it. Friend theming is used only when the resource is a mini
 * profile key and the fragment's shouldShowDial returns true. The friend's cached key and the text
 * are passed along.
 */
package com.kakao.talk.activity.friend.miniprofile;

import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.plusfriend.FriendThemeManager;
import com.kakao.talk.util.ResultTask;

final class NameColorRunnable implements Runnable {
	final FriendMiniProfileFragment fragment;
	final ThemeResource colorType;
	final ResultTask colorHolder;
	final String text;

    NameColorRunnable(FriendMiniProfileFragment fragment, ThemeResource colorType, ResultTask colorHolder, String text) {
		this.fragment = fragment;
        this.colorType = colorType;
        this.colorHolder = colorHolder;
        this.text = text;
    }

    @Override
    public final void run() {
        this.colorHolder.result = ThemeManager.getInstance().getDrawableFromJson(this.colorType, FriendThemeManager.getInstance().isMinipfKey(this.colorType.getResourceName()) && this.fragment.shouldShowDial(), this.fragment.friend.getCachedFriendKey(), this.text);
    }
}
