/*
 * Finishes the MessageActivity reached through the MessageScreenOffRunnable that registered it,
 * ignoring the message contents.
 */
package com.kakao.talk.activity.message;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

/**
 * 화면이 꺼졌다는 알림을 받으면 MessageActivity를 종료하는 handler.
 */
final class ScreenOffHandler extends NotificationHandlerBase {
	final MessageScreenOffRunnable outer;

	ScreenOffHandler(final MessageScreenOffRunnable messageScreenOffRunnable) {
		outer = messageScreenOffRunnable;
	}

	@Override
	public final void onMessage(Message msg) {
		outer.activity.finish();
	}
}
