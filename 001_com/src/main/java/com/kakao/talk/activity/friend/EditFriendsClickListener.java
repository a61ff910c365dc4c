/*
 * Click listener that holds the edit-friends activity it was created for, reachable through its
 * activity field.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

final class EditFriendsClickListener implements View.OnClickListener {

	final EditFriendsListActivity activity;

	EditFriendsClickListener(EditFriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	}

}
