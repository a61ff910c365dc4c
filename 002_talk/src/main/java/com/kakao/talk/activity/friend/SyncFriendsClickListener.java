/*
 * Click handler that starts a friends sync request handled by a FriendsSyncTask, showing a loading
 * progress dialog just before the request is sent.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.net.RequestSender;
import com.kakao.talk.messenger.ContactStore;

final class SyncFriendsClickListener implements View.OnClickListener {
	final SettingFriendsListActivity activity;

	SyncFriendsClickListener(SettingFriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		AppManager.getInstance();
		// The sync runs only when the user is logged in and the contact store holds contacts.
		// Otherwise the click does nothing and no progress is shown.
		if (AppManager.isLoggedIn() && !ContactStore.getInstance().getContacts().isEmpty()) {
			FriendsSyncTask asyncTask = new FriendsSyncTask(this);
			activity.dialogHelper.showProgress(R.string.loading, false);
			RequestSender.requestFriendsSync(asyncTask);
		}
	}
}
