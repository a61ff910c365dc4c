/*
 * Posted by BannerEventHandler.dismissProgress. It stops the spinner if the icon still holds an
 * AnimationDrawable, then hides the banner icon.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

final class HideBannerRunnable implements Runnable {
	final ChatRoomBannerController controller;

	HideBannerRunnable(final ChatRoomBannerController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		Drawable progress = controller.bannerImage.getDrawable();
		if (progress instanceof AnimationDrawable) {
			((AnimationDrawable)progress).stop();
		}
		controller.bannerImage.setVisibility(View.GONE);
	}
}
