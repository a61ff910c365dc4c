/*
 * Dialog listener that closes the dialog and then passes false to setSyncDisabled on the
 * activity's database.
 */
package com.kakao.talk.activity.main;

import android.content.DialogInterface;

final class DifferentUserCancelListener implements
		DialogInterface.OnClickListener {
	final MainTabActivity activity;

	DifferentUserCancelListener(MainTabActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

		activity.database.setSyncDisabled(false);
	}
}
