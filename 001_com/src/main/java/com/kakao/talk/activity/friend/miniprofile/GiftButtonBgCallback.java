/*
 * Receives the MINIPF_GIFT_BUTTON_ICON Drawable loaded through applyImageTheme and sets it as the
 * background of giftButton, which the fragment shows only for some profile types.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.graphics.drawable.Drawable;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.util.ResultTask;

final class GiftButtonBgCallback extends ResultTask<Drawable> {
	final FriendMiniProfileFragment fragment;

	GiftButtonBgCallback(final FriendMiniProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		BaseCompatibility.getInstance().setBackground(fragment.giftButton, this.result);
	}
}
