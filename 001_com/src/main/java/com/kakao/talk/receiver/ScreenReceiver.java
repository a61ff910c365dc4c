/*
 * Extends the base screen receiver with app work. On devices that DeviceInfo flags, it takes a
 * 10-second partial wake lock before passing the broadcast to the base class. On screen-off it
 * flushes pending page tracking. At most once every ten minutes, and only for a logged-in user, it
 * also queues a ScreenOffTask as a heavy task.
 */
package com.kakao.talk.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.device.DeviceInfo;

public class ScreenReceiver extends com.kakao.skeleton.receiver.ScreenReceiver {
	/**
	 * Set when the class loads, so the first queued task comes at least ten minutes after that.
	 */
	private static long lastContactReload = System.currentTimeMillis();

	public ScreenReceiver(Context context) {
		super(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DeviceInfo.getInstance().isWakelockNeeded()) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getSimpleName()).acquire(10000);
		}
		super.onReceive(context, intent);
	}

	@Override
	protected final void onScreenOff(Context context) {
		super.onScreenOff(context);
		Logger.verbose("flush Tracker");
		PageTracker.getInstance().flushPending();
		// Example: with a last reload at time T, a screen-off at T+599999 ms skips the task and
		// one at T+600000 ms queues it and resets the timestamp.
		if ((lastContactReload + 600000L <= System.currentTimeMillis()) && (AppSettings.getInstance().isLoginComplete())) {
			Logger.verbose("reload contact");
			lastContactReload = System.currentTimeMillis();
			TaskQueue.getInstance();
			TaskQueue.postHeavyTask(new ScreenOffTask(this));
		}
	}
}
