package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.chatlog.Friend;

final class PlusFriendClickListener implements View.OnClickListener {
	private Friend friendInfo;
	private ShowAllPlusFriendsActivity activity;

	PlusFriendClickListener(ShowAllPlusFriendsActivity activity, Friend friendInfo) {
		this.activity = activity;
		this.friendInfo = friendInfo;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity.context, FriendPopupActivity.class);
		intent.putExtra(PrefKeys.KEY_FRIEND_ID, friendInfo.getFriendId());
		// FriendPopupActivity receives only the friend id and the type "plusFriend". Request code
		// 0 identifies its result.
		intent.setType("plusFriend");
		activity.startActivityForResult(intent, 0);
	}
}
