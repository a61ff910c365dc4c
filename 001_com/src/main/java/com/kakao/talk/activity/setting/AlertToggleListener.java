/*
 * Click handler that inverts the checkbox, saves the new value with setReadMarkEnabled before
 * updating the box, and makes no server call.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

final class AlertToggleListener implements View.OnClickListener {
	final AlertSettingsActivity activity;
	final CheckBox checkBox;

	AlertToggleListener(final AlertSettingsActivity activity, final CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View view) {
		boolean enabled = !this.checkBox.isChecked();
		this.activity.database.setReadMarkEnabled(enabled);
		this.checkBox.setChecked(enabled);
	}
}
