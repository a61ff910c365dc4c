/*
 * TimerTask that, on the Timer thread, posts the stored key and data through
 * NotificationCenter.notifyObservers once scheduleNotify's delay has passed.
 */
package com.kakao.skeleton.util;

import java.util.TimerTask;

final class NotifyTask extends TimerTask {
	final String key;
	final Object data;
	final NotificationCenter owner;
	final NotificationCenter center;

	NotifyTask(NotificationCenter owner, NotificationCenter center, String key, Object data) {
		this.owner = owner;
		this.center = center;
		this.key = key;
		this.data = data;
	}

	@Override
    public final void run() {
		this.center.notifyObservers(this.key, this.data);
	}
}
