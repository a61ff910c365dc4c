/*
 * Failure callback for LeaveRoomStarter's reload. It shows the network error toast, then dismisses
 * the loading dialog that the starter opened.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.R;
import com.kakao.talk.util.NotificationHelper;

final class LeaveRoomFailureRunnable implements Runnable {
	final LeaveRoomStarter parent;

	LeaveRoomFailureRunnable(LeaveRoomStarter parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		NotificationHelper.showToast(R.string.error_message_for_network, 1);
		this.parent.activity.dialogHelper.dismissProgress();
	}
}
