package com.kakao.talk.activity.message;

import android.app.Activity;
import android.view.View;

/**
 * Closes the reply screen without sending; typed text is dropped with it.
 */
final class ReplyCloseClickListener implements View.OnClickListener {
	final ReplyMessageHandler handler;
	final Activity curActivity;

	ReplyCloseClickListener(final ReplyMessageHandler handler1, Activity curActivity1) {
		handler = handler1;
		curActivity = curActivity1;
	}

	@Override
	public final void onClick(View v) {
		curActivity.finish();
	}
}
