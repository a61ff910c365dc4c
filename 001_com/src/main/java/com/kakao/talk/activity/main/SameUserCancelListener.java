/*
 * Dialog listener that closes the dialog and passes false to setSyncDisabled on the activity's
 * database, with no further action.
 */
package com.kakao.talk.activity.main;

import android.content.DialogInterface;

final class SameUserCancelListener implements DialogInterface.OnClickListener {
	final MainTabActivity activity;

	SameUserCancelListener(MainTabActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

		activity.database.setSyncDisabled(false);
	}
}
