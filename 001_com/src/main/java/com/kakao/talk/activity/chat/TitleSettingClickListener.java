/*
 * Click handler for the chat room title setting screen. Each click saves the title through the
 * activity and ignores the clicked view.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.View.OnClickListener;

final class TitleSettingClickListener implements OnClickListener {
	final ChatRoomTitleSettingActivity activity;

	TitleSettingClickListener(ChatRoomTitleSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.saveTitle();
	}
}
