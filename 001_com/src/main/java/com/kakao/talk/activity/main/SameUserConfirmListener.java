/*
 * Dialog listener that closes the dialog, passes false to setSyncDisabled, and then opens account
 * settings through ActivityNavigator for the activity's activity field.
 */
package com.kakao.talk.activity.main;

import android.content.DialogInterface;

import com.kakao.talk.activity.ActivityNavigator;

final class SameUserConfirmListener implements DialogInterface.OnClickListener {
	final MainTabActivity activity;

	SameUserConfirmListener(MainTabActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

		activity.database.setSyncDisabled(false);

		ActivityNavigator.openAccountSettings(activity.activity);
	}
}
