/*
 * Acquires the proximity wake lock and, unless the MessageActivity has already finished, registers
 * a ScreenOffHandler so that a screen-off notification closes it.
 */
package com.kakao.talk.activity.message;

import com.kakao.talk.util.WakeLockManager;

final class MessageScreenOffRunnable implements Runnable {
	final MessageActivity activity;

	MessageScreenOffRunnable(final MessageActivity messageActivity) {
		activity = messageActivity;
	}

	@Override
	public final void run() {
		WakeLockManager.getInstance().acquireProximity();

		if (!activity.finished) {
			activity.receiver.register("ScreenReceiver.NOTIFICATION_SCREEN_OFF", new ScreenOffHandler(this));
		}
	}
}
