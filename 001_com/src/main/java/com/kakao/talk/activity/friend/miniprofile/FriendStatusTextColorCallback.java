/*
 * Receives the MINIPF_STATUS_FONT_COLOR colour list loaded through applyColorTheme and, when run,
 * sets it as the text colour of the fragment's statusText.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.res.ColorStateList;

import com.kakao.talk.util.ResultTask;

final class FriendStatusTextColorCallback extends ResultTask<ColorStateList> {
	final FriendMiniProfileFragment fragment;

	FriendStatusTextColorCallback(final FriendMiniProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.statusText.setTextColor(this.result);
	}
}
