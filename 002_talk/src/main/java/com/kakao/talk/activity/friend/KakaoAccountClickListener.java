/*
 * Click handler that opens whichever account screen matches the local user's account state. Both
 * screens use request code 105, so their results arrive under one code.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.kakaoaccount.ConnectedKakaoAccountActivity;
import com.kakao.talk.activity.kakaoaccount.InitKakaoAccountActivity;
import com.kakao.talk.background.StringUtils;

final class KakaoAccountClickListener implements View.OnClickListener {
	private SettingFriendsListActivity activity;

	KakaoAccountClickListener(SettingFriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Only status 1 together with a non-blank account id counts as connected. Any other
		// status, or a blank id, opens the setup screen instead.
		if (activity.localUser.getKakaoAccountStatus() == 1 && !StringUtils.isBlank(activity.localUser.getKakaoAccountId())) {
			activity.startActivityForResult(new Intent(activity, ConnectedKakaoAccountActivity.class), 105);
		} else {
			activity.startActivityForResult(new Intent(activity, InitKakaoAccountActivity.class), 105);
		}
	}
}
