/*
 * Receives the MINIPF_FRIENDS_COUNT_FONT_COLOR colour list loaded through applyColorTheme and,
 * when run, sets it as the text colour of friendsCountText.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.res.ColorStateList;

import com.kakao.talk.util.ResultTask;

final class FriendsCountTextColorCallback extends ResultTask<ColorStateList> {
	final FriendMiniProfileFragment fragment;

	FriendsCountTextColorCallback(final FriendMiniProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.friendsCountText.setTextColor(this.result);
	}
}
