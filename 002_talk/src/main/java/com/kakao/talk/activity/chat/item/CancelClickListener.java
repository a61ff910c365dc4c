/*
 * Button listener whose onClick does nothing, so pressing its button triggers no action from this
 * listener.
 */
package com.kakao.talk.activity.chat.item;

import android.content.DialogInterface;
import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;

/**
 * 다이얼로그 그냥 끄기 위한 리스너
 *
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	private ChatRoomMediaHandler host;

	CancelClickListener(ChatRoomMediaHandler host) {
		this.host = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
