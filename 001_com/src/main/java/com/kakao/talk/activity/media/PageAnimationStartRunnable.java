/*
 * Starts a gallery page's spinner animation when run; ImagePageFragment posts it after making the
 * spinner visible.
 */
package com.kakao.talk.activity.media;

import android.graphics.drawable.AnimationDrawable;

final class PageAnimationStartRunnable implements Runnable {
	final ImagePageFragment fragment;
	final AnimationDrawable animation;

	PageAnimationStartRunnable(ImagePageFragment fragment, AnimationDrawable animation) {
		this.fragment = fragment;
		this.animation = animation;
	}

	@Override
	public final void run() {
		this.animation.start();
	}
}
