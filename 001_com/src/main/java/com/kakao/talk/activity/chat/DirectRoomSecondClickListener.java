/*
 * Click handler for the direct chat room information screen. Each click goes to the activity's
 * openAddFriends, and the clicked view is ignored.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.View.OnClickListener;

final class DirectRoomSecondClickListener implements OnClickListener {
	final DirectChatRoomInformationActivity activity;

	DirectRoomSecondClickListener(DirectChatRoomInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.openAddFriends();
	}
}
