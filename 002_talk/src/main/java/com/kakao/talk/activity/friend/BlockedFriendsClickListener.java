/*
 * Click handler that opens the blocked-friends list from the friends settings screen and expects a
 * result back.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

final class BlockedFriendsClickListener implements View.OnClickListener {
	private SettingFriendsListActivity activity;

	BlockedFriendsClickListener(SettingFriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Request code 104 lets the settings activity tell this screen's result apart in
		// onActivityResult.
		activity.startActivityForResult(new Intent(activity, BlockedFriendsListActivity.class), 104);
	}
}
