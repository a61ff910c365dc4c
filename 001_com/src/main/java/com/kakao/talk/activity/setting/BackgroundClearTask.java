/*
 * Runs after the user confirms the reset. With no chat rooms it only shows a toast. Otherwise it
 * shows a progress dialog and hands ThemeApplyRunnable together with ThemeToastRunnable to
 * TaskQueue.postTaskForResult.
 */
package com.kakao.talk.activity.setting;

import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.TaskQueue;

final class BackgroundClearTask implements Runnable {
	final BackgroundSettingsClickListener owner;

	BackgroundClearTask(BackgroundSettingsClickListener backgroundSettingsClickListener) {
		this.owner = backgroundSettingsClickListener;
	}

	@Override
	public final void run() {
		if (ChatRoomManager.getInstance().getChatRooms().size() == 0) {
			DialogHelper.showShortToastResId(R.string.msg_for_setting_option_changed);
			return;
		}
		this.owner.activity.dialogHelper.showProgress(R.string.find_friend_progress_on_create_dialog, false);
		TaskQueue.getInstance().postTaskForResult(new ThemeApplyRunnable(this), new ThemeToastRunnable(this));
	}
}
