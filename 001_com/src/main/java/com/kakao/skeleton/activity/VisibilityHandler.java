/*
 * Handles the screen-off notification registered in ActivityDelegate.onCreate, marking the
 * delegate Invisible only when its activity is paused, since onPause otherwise leaves it Visible.
 */
package com.kakao.skeleton.activity;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

/**
 * 스크린 OFF에 의한 visibility 변경
 */
final class VisibilityHandler extends NotificationHandlerBase {

	final ActivityDelegate delegate;

	VisibilityHandler(ActivityDelegate delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public final void onMessage(Message msg) {
		if (delegate.lifecycleState == LifecycleState.onPause) {
			delegate.setVisibility(Visibility.Invisible);
		}
	}
}
