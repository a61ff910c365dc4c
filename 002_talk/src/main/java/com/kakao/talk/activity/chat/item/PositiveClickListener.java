/*
 * Confirm-button listener that logs the press and asks the host to leave the chat room through
 * exitChatRoom; the button index passed in is not used.
 */
package com.kakao.talk.activity.chat.item;

import android.content.DialogInterface;

import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;
import com.kakao.skeleton.log.Logger;

/**
 * 실제 수행 되어야 하는 것을 위한 listener
 *
 */
final class PositiveClickListener implements DialogInterface.OnClickListener {
	private ChatRoomMediaHandler host;

	PositiveClickListener(ChatRoomMediaHandler host) {
		this.host = host;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Logger.infoMessage("perform positiveClick!!!!!");
		host.exitChatRoom();
	}
}
