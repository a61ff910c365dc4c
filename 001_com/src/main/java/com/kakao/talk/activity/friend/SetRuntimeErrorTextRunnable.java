package com.kakao.talk.activity.friend;

import com.kakao.talk.R;

/**
 * The camera could not be used (held by another app or failing): the status line tells that QR
 * scanning is not available.
 */
final class SetRuntimeErrorTextRunnable implements Runnable {
	final FindFriendByQRCodeActivity activity;

	SetRuntimeErrorTextRunnable(FindFriendByQRCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.statusText.setText(R.string.desc_for_not_supporting_qr);
	}
}
