/*
 * Opens the blocked-friends list from friend settings after calling showMessage(4). The list is
 * started for a result, so whatever it returns comes back to FriendSettingsActivity under request
 * code 104.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.activity.friend.BlockedFriendsListActivity;

final class BlockedFriendsClickListener implements OnClickListener {
	final FriendSettingsActivity activity;

	BlockedFriendsClickListener(FriendSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showMessage(4);
		activity.startActivityForResult(new Intent(activity.activity, BlockedFriendsListActivity.class), 104);
	}
}
