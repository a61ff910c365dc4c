/*
 * Contract for a host activity: it can be cancelled, reports its Visibility, and handles forwarded
 * key events.
 */
package com.kakao.skeleton.activity;

import android.view.KeyEvent;

import com.kakao.skeleton.util.Cancelable;

public interface ActivityHost extends Cancelable {
	Visibility getVisibility();

	void handleKeyEvent(KeyEvent event);
}
