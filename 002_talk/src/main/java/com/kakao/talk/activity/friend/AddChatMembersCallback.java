package com.kakao.talk.activity.friend;

import android.app.Activity;

/**
 * Runs once the picked friends were added to the group chat: the picker closes with RESULT_OK.
 */
final class AddChatMembersCallback implements Runnable {
	final AddFriendsActivity activity;

	AddChatMembersCallback(AddFriendsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
