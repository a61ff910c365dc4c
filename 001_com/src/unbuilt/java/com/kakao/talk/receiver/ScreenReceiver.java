package com.kakao.talk.receiver;

import android.content.Context;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.appmanager.TaskQueue;

public class ScreenReceiver extends com.kakao.skeleton.receiver.ScreenReceiver {
	/**
	 * The clock starts at class load, so the first reload comes at least 10 minutes after that.
	 */
	private static long lastContactReload = System.currentTimeMillis();

	public ScreenReceiver(Context context) {
		super(context);
	}

	@Override
	protected final void onScreenOff(Context context) {
		super.onScreenOff(context);
		Logger.verbose("flush Tracker");
		PageTracker.getInstance().flushPending();
		// A reload happens at most once per 600000 ms, on screen-off after login. The timestamp is
		// set before the task is posted.
		if ((lastContactReload + 600000L <= System.currentTimeMillis()) && (AppSettings.getInstance().isLoginComplete())) {
			Logger.verbose("reload contact");
			lastContactReload = System.currentTimeMillis();
			TaskQueue.getInstance();
			TaskQueue.postHeavyTask(new ContactReloadTask(this));
		}
	}
}
