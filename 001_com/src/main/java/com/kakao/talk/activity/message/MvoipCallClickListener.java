/*
 * Handles the call button of the voice-call message screen: it marks the handler as moved to back,
 * records the chat room as the pending join room, then opens that chat room.
 */
package com.kakao.talk.activity.message;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.vox.manager.VoxManager;

final class MvoipCallClickListener implements View.OnClickListener {
	final MvoipMessageHandler handler;
	final IncomingInfo incomingInfo;
	final Activity curActivity;

	MvoipCallClickListener(final MvoipMessageHandler handler, final IncomingInfo incomingInfo, Activity curActivity) {
		this.handler = handler;
		this.incomingInfo = incomingInfo;
		this.curActivity = curActivity;
	}

	@Override
	public final void onClick(View v) {
		handler.movedToBack = true;

		VoxManager.getInstance().setPendingJoinRoomId(incomingInfo.chatRoomId);

		// 메시지 화면을 띄운다.
		MvoipMessageHandler.redirectToChatRoom(curActivity, incomingInfo);
	}
}
