package com.kakao.talk.activity.friend;

/**
 * After the "cannot share this" alert: the picker closes, as there is nothing to send.
 */
final class ShareErrorAlertCallback implements Runnable {
	final AddFriendsActivity activity;

	ShareErrorAlertCallback(AddFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
