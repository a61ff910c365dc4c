/*
 * Click handler that sends the inverse of the checkbox state to the server through
 * updateQuickReplyEnabled. It changes nothing locally; AlertSingleToggleTask stores the setting
 * and sets the box.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

import com.kakao.talk.url.ApiClient;

final class AlertSingleAsyncToggleListener implements View.OnClickListener {
	final AlertSettingsActivity activity;
	final CheckBox checkBox;

	AlertSingleAsyncToggleListener(final AlertSettingsActivity activity, final CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View view) {
		boolean isChecked = !this.checkBox.isChecked();
		ApiClient.updateQuickReplyEnabled(new AlertSingleToggleTask(this, isChecked), isChecked);
	}
}
