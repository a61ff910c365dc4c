/*
 * Opens the hidden-friends list from friend settings after calling showMessage(9), using the
 * settings screen's activity field as the intent context.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.activity.friend.HiddenFriendsListActivity;

final class HiddenFriendsClickListener implements OnClickListener {
	final FriendSettingsActivity activity;

	HiddenFriendsClickListener(FriendSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showMessage(9);
		activity.startActivity(new Intent(activity.activity, HiddenFriendsListActivity.class));
	}
}
