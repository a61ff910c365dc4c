package com.kakao.talk.activity.friend;

/**
 * Runs after a footer load ended: the loading animation stops.
 */
final class ProfileLoadRunnable implements Runnable {
	final PlusFriendsLoadDoneCallback callback;

	ProfileLoadRunnable(PlusFriendsLoadDoneCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.animation.stop();
	}
}
