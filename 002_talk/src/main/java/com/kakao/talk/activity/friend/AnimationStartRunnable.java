/*
 * Wraps an AnimationDrawable so that starting it can be queued as a Runnable, for example on a
 * Handler, instead of being called directly.
 */
package com.kakao.talk.activity.friend;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStartRunnable implements Runnable {
	private AnimationDrawable animation;
	private ShowAllPlusFriendsActivity activity;

	AnimationStartRunnable(ShowAllPlusFriendsActivity activity, AnimationDrawable animation) {
		this.activity = activity;
		this.animation = animation;
	}

	@Override
	public final void run() {
		animation.start();
	}
}
