package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.plusfriend.TempObjectStore;

final class InviteClickListener implements View.OnClickListener {
	private SettingFriendsListActivity activity;

	InviteClickListener(SettingFriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Request code 103 identifies the result returned from the invite screen, which lists the
		// contacts that are not friends yet.
		Intent intent = new Intent(activity, InviteFriendsListActivity.class);
		intent.putExtra("INVITABLE_FRIENDS_LIST", TempObjectStore.getInstance().putObject(RecommendationFriendsListActivity.collectInvitableContacts()));
		activity.startActivityForResult(intent, 103);
	}
}
