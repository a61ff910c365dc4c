package com.kakao.talk.activity.friend;

import android.view.View;

/**
 * A tap on the shake picture starts the search as a shake does, once per search.
 */
final class ShakeViewClickListener implements View.OnClickListener {
	final FindFriendByShakeActivity activity;

	ShakeViewClickListener(FindFriendByShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.listening) {
			activity.startLocationSearch();
			activity.listening = false;
		}
	}
}
