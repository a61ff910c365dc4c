package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.skeleton.log.Logger;

final class DirectRoomMenuClickListener implements OnClickListener {
	final DirectChatRoomInformationActivity activity;

	DirectRoomMenuClickListener(DirectChatRoomInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A failure while showing the menu dialog is logged, so the click then has no visible
		// effect.
		try {
			this.activity.showMenuDialog();
		} catch (RuntimeException e) {
			Logger.error(e);
		}
	}
}
