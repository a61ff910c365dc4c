/*
 * On any notification message, resets the text view to the activity's formatted last-updated text,
 * so each event shows the current value.
 */
package com.kakao.talk.activity.setting;

import android.os.Message;
import android.widget.TextView;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class TextUpdateHandler extends NotificationHandlerBase {
	final TextView textView;
	final FriendSettingsActivity activity;

	TextUpdateHandler(FriendSettingsActivity activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public final void onMessage(Message message) {
		textView.setText(activity.formatLastUpdated());
	}
}
