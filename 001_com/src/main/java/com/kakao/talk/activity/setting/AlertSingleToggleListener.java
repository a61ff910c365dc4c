/*
 * Click handler that inverts the checkbox, saves the new value with setChatAlarmEnabled and then
 * updates the box; unlike the quick-reply handler, no server call is made.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

final class AlertSingleToggleListener implements View.OnClickListener {
	final AlertSettingsActivity activity;
	final CheckBox checkBox;

	AlertSingleToggleListener(final AlertSettingsActivity activity, final CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View view) {
		boolean chatAlarmEnabled = !this.checkBox.isChecked();
		this.activity.database.setChatAlarmEnabled(chatAlarmEnabled);
		this.checkBox.setChecked(chatAlarmEnabled);
	}
}
