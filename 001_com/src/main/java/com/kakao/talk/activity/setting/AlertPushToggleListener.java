/*
 * Click handler that inverts the checkbox and writes the new value to both the sound and push
 * alarm settings. The sub checkbox is checked or unchecked to match, so both settings follow the
 * click in either direction.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

final class AlertPushToggleListener implements View.OnClickListener {
	final AlertSettingsActivity activity;
	final CheckBox checkBox;
	final CheckBox subCheckBox;

	AlertPushToggleListener(final AlertSettingsActivity activity, final CheckBox checkBox, final CheckBox subCheckBox) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.subCheckBox = subCheckBox;
	}

	@Override
	public final void onClick(View view) {
		boolean isChecked = !this.checkBox.isChecked();
		this.activity.database.setSoundEnabled(isChecked);
		this.checkBox.setChecked(isChecked);
		this.activity.database.setPushAlarmEnabled(isChecked);
		this.subCheckBox.setChecked(isChecked);
	}
}
