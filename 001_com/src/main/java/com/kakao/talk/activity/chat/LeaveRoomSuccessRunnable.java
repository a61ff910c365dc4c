/*
 * Success callback for LeaveRoomStarter. It reloads and notifies with ChatRoomLoader.settingKeyD,
 * dismisses the loading dialog, then finishes the information screen.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.plusfriend.ChatRoomLoader;

final class LeaveRoomSuccessRunnable implements Runnable {
	final LeaveRoomStarter parent;

	LeaveRoomSuccessRunnable(LeaveRoomStarter parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		this.parent.activity.chatRoomHelper.reloadAndNotify(ChatRoomLoader.settingKeyD);
		this.parent.activity.dialogHelper.dismissProgress();
		this.parent.activity.finish();
	}
}
