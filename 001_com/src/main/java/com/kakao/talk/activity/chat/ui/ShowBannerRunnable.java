/*
 * Posted by BannerEventHandler.onResponse to make the banner icon visible through the controller's
 * handler.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;

final class ShowBannerRunnable implements Runnable {
	final ChatRoomBannerController controller;

	ShowBannerRunnable(final ChatRoomBannerController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.bannerImage.setVisibility(View.VISIBLE);
	}
}
