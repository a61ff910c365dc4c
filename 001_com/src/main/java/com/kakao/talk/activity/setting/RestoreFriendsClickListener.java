/*
 * Opens RestoreFriendsActivity from friend settings after calling showMessage(8), using the
 * settings screen's activity field as the intent context.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class RestoreFriendsClickListener implements OnClickListener {
	final FriendSettingsActivity activity;

	RestoreFriendsClickListener(FriendSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showMessage(8);
		activity.startActivity(new Intent(activity.activity, RestoreFriendsActivity.class));
	}
}
