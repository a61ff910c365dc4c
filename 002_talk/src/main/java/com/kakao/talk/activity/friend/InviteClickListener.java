package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

final class InviteClickListener implements View.OnClickListener {
	private SettingFriendsListActivity activity;

	InviteClickListener(SettingFriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Request code 103 identifies the result returned from the invite screen.
		activity.startActivityForResult(new Intent(activity.context, InviteContactsActivity.class), 103);
	}
}
