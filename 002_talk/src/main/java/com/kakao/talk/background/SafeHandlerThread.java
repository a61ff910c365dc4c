/*
 * Quits the thread's looper, returning false instead of throwing when getLooper or quit fails.
 */
package com.kakao.talk.background;

import android.os.HandlerThread;

public final class SafeHandlerThread extends HandlerThread {
	public SafeHandlerThread(String name) {
		super(name);
	}

	public final boolean quit() {
		try {
			getLooper().quit();
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
