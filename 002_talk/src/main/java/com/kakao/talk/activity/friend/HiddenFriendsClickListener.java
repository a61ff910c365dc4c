package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

/**
 * "Hidden friends" link under a group header: opens the hidden friends list.
 */
final class HiddenFriendsClickListener implements View.OnClickListener {
	final ExpandableFriendsAdapter adapter;

	HiddenFriendsClickListener(ExpandableFriendsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		view.getContext().startActivity(new Intent(view.getContext(), HiddenFriendsListActivity.class));
	}
}
