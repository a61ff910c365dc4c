package com.kakao.talk.activity.friend;

import com.kakao.talk.R;
import com.kakao.talk.mediaselect.MessageDialogFragment;

/**
 * No location arrived within 30 s of a shake: the search stops and the user is told that the
 * location could not be found.
 */
final class TimeoutTask implements Runnable {
	final FindFriendByShakeActivity activity;

	TimeoutTask(FindFriendByShakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.cancelMatching();
		MessageDialogFragment.newInstance(R.string.error_message_for_failed_to_get_location).show(activity.getSupportFragmentManager(), "dialog_failed_to_get_location");
	}
}
