/*
 * Handles the reply screen's close button by finishing the activity passed at construction.
 */
package com.kakao.talk.activity.message;

import android.app.Activity;
import android.view.View;

final class ReplyCloseClickListener implements View.OnClickListener {
	final ReplyMessageHandler handler;
	final Activity curActivity;

	ReplyCloseClickListener(final ReplyMessageHandler handler, Activity curActivity) {
		this.handler = handler;
		this.curActivity = curActivity;
	}

	@Override
	public final void onClick(View v) {
		curActivity.finish();
	}
}
