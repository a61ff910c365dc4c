package com.kakao.talk.background;

import android.content.DialogInterface;

/**
 * OK on an alert that offers a retry: frees the alert slot, then runs the retry if any.
 */
final class ContactOkListener implements DialogInterface.OnClickListener {
	private final Runnable callback;

	ContactOkListener(Runnable callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		NotificationHelper.dismissAlertDialog();
		if (this.callback != null) {
			this.callback.run();
		}
	}
}
