/*
 * Click handler that calls showMessage with code 8 on the direct chat room information activity,
 * then refreshes its views, in that order.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.View.OnClickListener;

final class DirectRoomHideClickListener implements OnClickListener {
	final DirectChatRoomInformationActivity activity;

	DirectRoomHideClickListener(DirectChatRoomInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.showMessage(8);
		this.activity.refreshViews();
	}
}
