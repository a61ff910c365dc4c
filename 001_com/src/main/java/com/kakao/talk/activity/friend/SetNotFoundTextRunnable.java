/*
 * Sets the activity's status text to the invalid QR image error. It touches a view, so it has to
 * run on the UI thread.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.R;

final class SetNotFoundTextRunnable implements Runnable {
	final FindFriendByQRCodeActivity activity;

    SetNotFoundTextRunnable(FindFriendByQRCodeActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void run() {
        this.activity.statusText.setText(R.string.error_message_for_invalid_qr_image);
    }
}
