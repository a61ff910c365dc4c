package com.kakao.talk.activity.friend;

import com.kakao.talk.R;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

/**
 * Answer to the address-book reload started from the settings list: the progress dialog goes away
 * and the row tells that the reload is done.
 */
final class FriendsReloadCallback extends ErrorReporter {
	final TextViewActionListener listener;

	FriendsReloadCallback(TextViewActionListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final boolean onSuccess(ApiResponse response) {
		listener.activity.dialogHelper.dismissProgress();
		listener.textView.setText(R.string.message_for_friends_reload);
		return true;
	}
}
