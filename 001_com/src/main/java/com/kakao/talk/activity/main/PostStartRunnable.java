/*
 * Result runnable for LoginCheckRunnable: it dismisses the activity's progress dialog, then asks
 * the activity to refresh its badges.
 */
package com.kakao.talk.activity.main;

final class PostStartRunnable implements Runnable {
	final LoginCheckRunnable owner;

	PostStartRunnable(LoginCheckRunnable owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.activity.dialogHelper.dismissProgress();
		owner.activity.refreshBadges();
	}
}
