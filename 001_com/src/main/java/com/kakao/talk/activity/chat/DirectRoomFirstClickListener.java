/*
 * Click handler for the direct chat room information screen. Each click opens the activity's title
 * setting and ignores the clicked view.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.View.OnClickListener;

final class DirectRoomFirstClickListener implements OnClickListener {
	final DirectChatRoomInformationActivity activity;

	DirectRoomFirstClickListener(DirectChatRoomInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.openTitleSetting();
	}
}
