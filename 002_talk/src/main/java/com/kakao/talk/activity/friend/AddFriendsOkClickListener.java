package com.kakao.talk.activity.friend;

import android.view.View;

/**
 * OK button of AddFriendsActivity: acts on the picked friends in the current mode.
 */
final class AddFriendsOkClickListener implements View.OnClickListener {
	final AddFriendsActivity activity;

	AddFriendsOkClickListener(AddFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.addSelectedFriends();
	}
}
