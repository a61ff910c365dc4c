/*
 * Click handler that inverts the checkbox state, stores the new value with setLastReadVisible and
 * then updates the box; turning it on also forces keep-screen-on and its sub checkbox on.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

final class AlertLinkedToggleListener implements View.OnClickListener {
	final AlertSettingsActivity activity;
	final CheckBox checkBox;
	final CheckBox subCheckBox;

	AlertLinkedToggleListener(final AlertSettingsActivity activity, final CheckBox checkBox, final CheckBox subCheckBox) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.subCheckBox = subCheckBox;
	}

	@Override
	public final void onClick(View view) {
		boolean lastReadVisible = !this.checkBox.isChecked();
		this.activity.database.setLastReadVisible(lastReadVisible);
		this.checkBox.setChecked(lastReadVisible);
		// Turning off leaves the keep-screen-on setting and the sub checkbox as they were.
		if (lastReadVisible) {
			this.activity.database.setKeepScreenOnEnabled(true);
			this.subCheckBox.setChecked(true);
		}
	}
}
