/*
 * Click handler that opens the full plus-friends list, with the intent built from the application
 * context and no result expected back.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

final class ShowAllPlusFriendsClickListener implements View.OnClickListener {
	private SettingFriendsListActivity activity;

	ShowAllPlusFriendsClickListener(SettingFriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity.getApplicationContext(), ShowAllPlusFriendsActivity.class));
	}
}
