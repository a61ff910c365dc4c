package com.kakao.talk.background;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK on an error dialog of an activity: closes the dialog, the activity stays.
 */
final class ErrorDialogOkListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	ErrorDialogOkListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!this.activity.isFinishing()) {
			dialog.dismiss();
		}
	}
}
