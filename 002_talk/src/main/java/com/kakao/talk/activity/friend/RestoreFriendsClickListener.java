/*
 * Click handler that opens the restore-friends settings screen with startActivity, so no result
 * comes back to the friends settings activity.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.setting.RestoreFriendsActivity;

final class RestoreFriendsClickListener implements View.OnClickListener {
	private SettingFriendsListActivity activity;

	RestoreFriendsClickListener(SettingFriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.startActivity(new Intent(activity, RestoreFriendsActivity.class));
	}
}
