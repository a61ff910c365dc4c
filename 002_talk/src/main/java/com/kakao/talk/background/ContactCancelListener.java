package com.kakao.talk.background;

import android.content.DialogInterface;

/**
 * Cancel on an alert that offers a retry: frees the alert slot and does nothing else.
 */
final class ContactCancelListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		NotificationHelper.dismissAlertDialog();
	}
}
