package com.kakao.talk.background;

import android.content.DialogInterface;

/**
 * A cancelled app-wide alert frees the slot, so the next alert can show.
 */
final class AlertCancelListener implements DialogInterface.OnCancelListener {
	@Override
	public final void onCancel(DialogInterface dialog) {
		NotificationHelper.dismissAlertDialog();
	}
}
