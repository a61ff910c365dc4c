/*
 * Click handler that sends the inverse of the checkbox state to the server through
 * updateBadgeEnabled. The local badge setting and the checkbox are left for AlertToggleTask to
 * update.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

import com.kakao.talk.url.ApiClient;

final class AlertToggleAsyncListener implements View.OnClickListener {
	final AlertSettingsActivity activity;
	final CheckBox checkBox;

	AlertToggleAsyncListener(final AlertSettingsActivity activity, final CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View view) {
		boolean isChecked = !this.checkBox.isChecked();
		ApiClient.updateBadgeEnabled(new AlertToggleTask(this, isChecked), isChecked);
	}
}
