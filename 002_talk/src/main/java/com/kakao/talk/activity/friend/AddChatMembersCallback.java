package com.kakao.talk.activity.friend;

import android.app.Activity;

import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

/**
 * Answer to adding the picked friends to the group chat: the picker closes with RESULT_OK.
 */
final class AddChatMembersCallback extends ErrorReporter {
	final AddFriendsActivity activity;

	AddChatMembersCallback(AddFriendsActivity activity) {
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
