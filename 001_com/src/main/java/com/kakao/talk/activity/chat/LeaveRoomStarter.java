/*
 * Shows a loading dialog, then reloads the room asynchronously. The success and failure runnables
 * both dismiss that dialog when the reload ends.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.R;

final class LeaveRoomStarter implements Runnable {
	final ChatRoomInformationActivity activity;

	LeaveRoomStarter(ChatRoomInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.dialogHelper.showProgress(R.string.text_for_loading, false);
		this.activity.chatRoomHelper.reloadAsync(new LeaveRoomSuccessRunnable(this), new LeaveRoomFailureRunnable(this));
	}
}
