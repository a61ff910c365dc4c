/*
 * Click handler for one plus friend row. It opens that friend's page in a web activity, with the
 * intent built from the friend's id.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.db.model.Friend;

final class PlusFriendClickListener implements View.OnClickListener {
	private Friend friendInfo;
	private ShowAllPlusFriendsActivity activity;

	PlusFriendClickListener(ShowAllPlusFriendsActivity activity, Friend friendInfo) {
		this.activity = activity;
		this.friendInfo = friendInfo;
	}

	@Override
	public final void onClick(View view) {
		// Opens the plus friend's home page. Request code 0 identifies its result.
		activity.startActivityForResult(PlusPageWebActivity.createIntentById(activity, friendInfo.getId()), 0);
	}
}
