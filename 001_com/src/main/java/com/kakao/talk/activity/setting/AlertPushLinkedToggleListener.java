/*
 * Click handler that inverts the push checkbox, stores the new value with setPushAlarmEnabled and
 * updates the box; turning push on also switches sound on and checks the sub checkbox.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

final class AlertPushLinkedToggleListener implements View.OnClickListener {
	final AlertSettingsActivity activity;
	final CheckBox checkBox;
	final CheckBox subCheckBox;

	AlertPushLinkedToggleListener(final AlertSettingsActivity activity, final CheckBox checkBox, final CheckBox subCheckBox) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.subCheckBox = subCheckBox;
	}

	@Override
	public final void onClick(View view) {
		boolean isChecked = !this.checkBox.isChecked();
		this.activity.database.setPushAlarmEnabled(isChecked);
		this.checkBox.setChecked(isChecked);
		// Turning push off leaves the sound setting and the sub checkbox unchanged.
		if (isChecked) {
			this.activity.database.setSoundEnabled(true);
			this.subCheckBox.setChecked(true);
		}
	}
}
