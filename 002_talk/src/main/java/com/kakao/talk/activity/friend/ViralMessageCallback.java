package com.kakao.talk.activity.friend;

import android.app.Activity;

import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

/**
 * Answer to sending the plus friend's viral message to the picked friends: the picker closes with
 * RESULT_OK.
 */
final class ViralMessageCallback extends ErrorReporter {
	final AddFriendsActivity activity;

	ViralMessageCallback(AddFriendsActivity activity) {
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
