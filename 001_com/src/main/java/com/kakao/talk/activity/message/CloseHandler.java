/*
 * Finishes the MessageActivity passed to its constructor whenever a notification message reaches
 * it; the message contents are ignored.
 */
package com.kakao.talk.activity.message;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class CloseHandler extends NotificationHandlerBase {
	final MessageActivity activity;

	CloseHandler(final MessageActivity messageActivity) {
		activity = messageActivity;
	}

	@Override
	public final void onMessage(Message msg) {
		activity.finish();
	}
}
