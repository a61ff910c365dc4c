/*
 * Receives the close-button Drawable that applyImageTheme loads for MINIPF_CLOSE_BUTTON_ICON and,
 * when run, sets it as the background of the fragment's closeButton.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.graphics.drawable.Drawable;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.util.ResultTask;

final class ButtonBgCallback extends ResultTask<Drawable> {
	final FriendMiniProfileFragment fragment;

	ButtonBgCallback(final FriendMiniProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		BaseCompatibility.getInstance().setBackground(fragment.closeButton, this.result);
	}
}
