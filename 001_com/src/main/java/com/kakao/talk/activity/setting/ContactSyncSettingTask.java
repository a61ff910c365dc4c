/*
 * Handles a successful contact sync update by storing the new mode and mirroring it in the
 * checkbox.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.SyncMode;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ContactSyncSettingTask extends ApiResponseHandler {
	final ContactSyncRunnable parent;
	final boolean syncEnabled;

	ContactSyncSettingTask(ContactSyncRunnable parent, boolean syncEnabled) {
		super(true);
		this.parent = parent;
		this.syncEnabled = syncEnabled;
	}

	@Override
	public final boolean onSuccess(ResponseParser response) {
		AppSettings settings = parent.listener.activity.database;
		// Either value moves the mode off NONE, so later clicks in ContactSyncClickListener skip
		// the notice and send the update directly.
		settings.setDisplayMode(syncEnabled ? SyncMode.SYNC : SyncMode.NO_SYNC);
		parent.listener.checkBox.setChecked(syncEnabled);
		return true;
	}
}
