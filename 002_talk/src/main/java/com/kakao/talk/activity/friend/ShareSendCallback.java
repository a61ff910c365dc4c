package com.kakao.talk.activity.friend;

import android.app.Activity;

import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

/**
 * Answer to sending the shared link to the picked friends: the picker closes with RESULT_OK. The
 * answer to a plus friend's viral message (ViralMessageCallback) closes it the same way.
 */
class ShareSendCallback extends ErrorReporter {
	final AddFriendsActivity activity;

	ShareSendCallback(AddFriendsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(ApiResponse response) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		return true;
	}
}
