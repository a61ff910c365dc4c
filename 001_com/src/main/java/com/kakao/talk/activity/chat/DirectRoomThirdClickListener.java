/*
 * Click handler for the direct chat room information screen. Each click goes to
 * openBackgroundSettings on the activity, and the view is ignored.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.View.OnClickListener;

final class DirectRoomThirdClickListener implements OnClickListener {
	final DirectChatRoomInformationActivity activity;

	DirectRoomThirdClickListener(DirectChatRoomInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.openBackgroundSettings();
	}
}
