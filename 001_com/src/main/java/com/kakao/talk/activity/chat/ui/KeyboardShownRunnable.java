/*
 * Forwards a keyboard-shown event to the layout's listener, read when run, and does nothing when
 * no listener is set.
 */
package com.kakao.talk.activity.chat.ui;

final class KeyboardShownRunnable implements Runnable {
	final KeyboardDetectorRelativeLayout layout;

	KeyboardShownRunnable(final KeyboardDetectorRelativeLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run() {
		if (layout.listener == null) {
			return;
		}
		layout.listener.onKeyboardShown();
	}
}
