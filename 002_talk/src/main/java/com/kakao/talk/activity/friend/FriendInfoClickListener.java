/*
 * Starts MiniProfileActivity from the clicked view's context, with an intent built from this row's
 * friend id and the FRIEND profile type; nothing else in the row or adapter changes.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.activity.friend.miniprofile.MiniProfileActivity;
import com.kakao.talk.activity.friend.miniprofile.MiniProfileType;
import com.kakao.talk.chatlog.Friend;

/**
 * Info button of a friend row: opens the friend's mini profile.
 */
final class FriendInfoClickListener implements View.OnClickListener {
	final ExpandableFriendsAdapter adapter;
	final Friend friend;

	FriendInfoClickListener(ExpandableFriendsAdapter adapter, Friend friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	@Override
	public final void onClick(View view) {
		view.getContext().startActivity(MiniProfileActivity.createFriendIntent(view.getContext(), friend.getFriendId(), null, MiniProfileType.FRIEND, false, true));
	}
}
