package com.kakao.talk.activity.friend;

import com.kakao.talk.R;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;
import com.kakao.talk.util.NotificationHelper;

/**
 * Answer to the friends sync request started from the settings list: the progress dialog goes
 * away and a toast tells that the friends were synced.
 */
final class FriendsSyncTask extends ErrorReporter {
	final SyncFriendsClickListener listener;

	FriendsSyncTask(SyncFriendsClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final boolean onSuccess(ApiResponse response) {
		listener.activity.dialogHelper.dismissProgress();
		NotificationHelper.showToast(R.string.message_for_friends_reload, 0);
		return true;
	}
}
