/*
 * Starts the contacts backup export from friend settings. After showMessage(7), it returns without
 * notice if external storage isn't ready or there are no friends.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.R;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.appmanager.FriendManager;

final class ExportContactsClickListener implements OnClickListener {
	final FriendSettingsActivity activity;

	ExportContactsClickListener(FriendSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showMessage(7);
		if (!AppManager.getInstance().isExternalStorageReady() || FriendManager.getInstance().getAllFriends().isEmpty()) {
			return;
		}

		ExportContactsTask task = new ExportContactsTask(this);
		// The progress dialog opens before the request, and ExportContactsTask dismisses it on
		// each of its exits.
		activity.dialogHelper.showProgress(R.string.text_for_processing, false);
		ApiClient.requestContactsBackup(task);
	}
}
