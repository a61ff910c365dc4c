/*
 * Runs on the controller's handler to start the spinner animation passed in by
 * BannerEventHandler.showProgress, then makes the banner icon visible.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

final class BannerProgressStartRunnable implements Runnable {
	final AnimationDrawable progress;

	final ChatRoomBannerController controller;

	BannerProgressStartRunnable(final ChatRoomBannerController controller, final AnimationDrawable progress) {
		this.controller = controller;
		this.progress = progress;
	}

	@Override
	public final void run() {
		progress.start();
		controller.bannerImage.setVisibility(View.VISIBLE);
	}
}
