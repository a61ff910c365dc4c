/*
 * Handles the hang-up button: it resets the pending join room id to 0, sends message code 1 to the
 * call sound handler, then closes the screen.
 */
package com.kakao.talk.activity.message;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.kakao.talk.plusfriend.CallSoundManager;
import com.kakao.talk.vox.manager.VoxManager;

final class MvoipHangupClickListener implements View.OnClickListener {
	final MvoipMessageHandler handler;
	final Activity curActivity;

	MvoipHangupClickListener(final MvoipMessageHandler handler, Activity curActivity) {
		this.handler = handler;
		this.curActivity = curActivity;
	}

	@Override
	public final void onClick(View v) {
		VoxManager.getInstance().setPendingJoinRoomId(0);
		final Handler handler = CallSoundManager.getInstance().getHandler();
		handler.sendMessage(Message.obtain(handler, 1, null));

		// sendMessage only queues the message, so the activity finishes without waiting for the
		// call sound handler to process it.
		curActivity.finish();
	}
}
