package com.kakao.skeleton.util;

import android.os.Handler;
import android.os.Message;

/**
 * Base class for Handler Definition
 */
public abstract class NotificationHandler {
	private Handler handler;

    public NotificationHandler() {
    }

    /**
     * @param cancelable Cancelable Object
     */
	public NotificationHandler(Cancelable cancelable) {
		bind(cancelable);
	}

	public final Handler getHandler() {
		return this.handler;
	}

	/**
	 * Implement your receivable Message handling
	 *
	 * @param msg Message instance which received
	 */
	public abstract void onMessage(Message msg);

	final void bind(Cancelable cancelable) {
		this.handler = new GuardedHandler(this, cancelable);
	}
}
