/*
 * Click handler that opens the find-friends screen from the friends settings activity. It uses
 * request code 100 so that screen's result can be told apart.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

final class FindFriendsClickListener implements View.OnClickListener {
	private SettingFriendsListActivity activity;

	FindFriendsClickListener(SettingFriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivityForResult(new Intent(activity.context, com.kakao.talk.activity.friend.FindFriendsActivity.class), 100);
	}
}
