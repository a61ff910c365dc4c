/*
 * Starts the held frame animation when run, so the start can be posted to a handler queue instead
 * of run inline.
 */
package com.kakao.talk.activity.media;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStartRunnable implements Runnable {
	final AnimationDrawable animation;

	AnimationStartRunnable(AnimationDrawable animation) {
		this.animation = animation;
	}

	@Override
	public final void run() {
		this.animation.start();
	}
}
