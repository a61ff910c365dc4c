/*
 * Main-thread handler that receives export progress as message codes for
 * ChatRoomInformationActivity's progress dialog.
 */
package com.kakao.talk.activity.chat;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	final ChatRoomInformationActivity activity;

	ProgressHandler(ChatRoomInformationActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		// For example, a code of 42 sets the dialog to 42, while 100 or more dismisses dialog 1.
		if (msg.what < 100) {
			((ChatRoomInformationActivity) this.activity).progressDialog.setProgress(msg.what);
		} else {
			this.activity.dismissDialog(1);
		}
	}
}
