/*
 * Callbacks fired by KeyboardShownRunnable and KeyboardHiddenRunnable when the keyboard changes.
 */
package com.kakao.talk.activity.chat.ui;

public interface KeyboardListener {
	void onKeyboardShown();

	void onKeyboardHidden();
}
