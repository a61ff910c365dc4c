/*
 * Toggles contact sync from a checkbox in friend settings, with the server update done by
 * ContactSyncRunnable. While the stored sync mode is NONE, the server's notice is fetched first
 * and ContactSyncConfirmTask holds the runnable until the user confirms.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.kakao.talk.url.ApiClient;
import com.kakao.talk.appmanager.SyncMode;

final class ContactSyncClickListener implements OnClickListener {
	final FriendSettingsActivity activity;
	final CheckBox checkBox;

	ContactSyncClickListener(FriendSettingsActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View v) {
		// One instance serves both branches: run at once, or kept by the dialog.
		Runnable runnable = new ContactSyncRunnable(this);
		// No sync mode chosen yet: fetch the server's notice and confirm before toggling
		if (activity.database.getDisplayMode() == SyncMode.NONE) {
			ApiClient.requestContactSyncNotice(new ContactSyncConfirmTask(this, runnable));
		} else {
			runnable.run();
		}
	}
}
