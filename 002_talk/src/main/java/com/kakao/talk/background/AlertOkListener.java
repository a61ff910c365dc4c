package com.kakao.talk.background;

import android.content.DialogInterface;

/**
 * OK on an app-wide alert: frees the alert slot, then runs the caller's callback if any. OK on an
 * alert that offers a retry (ContactOkListener) does the same.
 */
class AlertOkListener implements DialogInterface.OnClickListener {
	private final Runnable callback;

	AlertOkListener(Runnable callback) {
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
