/*
 * Dialog listener that closes the dialog and passes true to setSyncDisabled, the only one of the
 * user dialog listeners here that does so.
 */
package com.kakao.talk.activity.main;

import android.content.DialogInterface;

final class DifferentUserConfirmListener implements
		DialogInterface.OnClickListener {
	final MainTabActivity activity;

	DifferentUserConfirmListener(MainTabActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

		activity.database.setSyncDisabled(true);
	}
}
