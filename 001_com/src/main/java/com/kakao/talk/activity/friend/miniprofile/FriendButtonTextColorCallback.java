/*
 * Receives the MINIPF_BUTTON_FONT_COLOR colour list loaded by applyColorTheme and applies that one
 * ColorStateList to both leftButton and rightButton, so the pair share a text colour.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.res.ColorStateList;

import com.kakao.talk.util.ResultTask;

final class FriendButtonTextColorCallback extends ResultTask<ColorStateList> {
	final FriendMiniProfileFragment fragment;

	FriendButtonTextColorCallback(final FriendMiniProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.leftButton.setTextColor(this.result);
		fragment.rightButton.setTextColor(this.result);
	}
}
