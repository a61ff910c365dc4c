/*
 * Works on an IncomingMessageActivity and either just closes it or forwards its chat message type
 * to a MessageActivity before closing it. The choice depends on whether the activity's own
 * activity field is set, and that field is also the context that starts the new screen.
 */
package com.kakao.talk.activity.message;

import android.content.Intent;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.launcher.HomeBroadcaster;

/**
 * 연결된 Activity가 없으면 finish() 하고,
 * 있으면 MessageActivity를 호출한 뒤 finish() 한다.
 */
final class IncomingMessageRunnable implements Runnable {
	final IncomingMessageActivity activity;

	IncomingMessageRunnable(final IncomingMessageActivity incomingMessageActivity) {
		activity = incomingMessageActivity;
	}

	@Override
	public final void run() {
		if (activity.activity == null) {
			try {
				activity.finish();
			} catch (Exception e) {
				Logger.error(e);
			}
		} else {
			Intent intent = new Intent(activity.activity, MessageActivity.class);
			if (HomeBroadcaster.isHomeLauncherDefault()) {
				intent.putExtra("isPushMessage", true);
			}
			// A missing extra defaults to UNDEFINED's value, and the value goes through
			// MessageType.fromValue and back before it is forwarded.
			int type = activity.getIntent().getIntExtra("EXTRA_CHAT_MESSAGE_TYPE", MessageType.UNDEFINED.getValue());
			intent.putExtra("EXTRA_CHAT_MESSAGE_TYPE", MessageType.fromValue(type).getValue());

			// CLEAR_TOP with SINGLE_TOP reuses a MessageActivity already in the task instead of
			// stacking another, and NO_ANIMATION skips the transition.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

			activity.activity.startActivity(intent);
			activity.finish();
		}
	}
}
