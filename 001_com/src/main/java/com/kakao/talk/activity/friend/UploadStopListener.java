package com.kakao.talk.activity.friend;

import android.view.View;

/**
 * Stop button of the matching progress bar: the search is cancelled.
 */
final class UploadStopListener implements View.OnClickListener {
	final FindFriendByShakeActivity activity;

	UploadStopListener(FindFriendByShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.cancelMatching();
	}
}
