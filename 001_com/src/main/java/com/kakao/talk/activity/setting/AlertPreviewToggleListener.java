/*
 * Click handler that inverts the main checkbox and writes the same new value to both
 * keep-screen-on and last-read-visible, mirroring it on the sub checkbox. The two settings
 * therefore stay equal whether the click turns them on or off, unlike the linked variant.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

final class AlertPreviewToggleListener implements View.OnClickListener {
	final AlertSettingsActivity activity;
	final CheckBox checkBox;
	final CheckBox subCheckBox;

	AlertPreviewToggleListener(final AlertSettingsActivity activity, final CheckBox checkBox, final CheckBox subCheckBox) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.subCheckBox = subCheckBox;
	}

	@Override
	public final void onClick(View view) {
		boolean informationVisible = !this.checkBox.isChecked();
		this.activity.database.setKeepScreenOnEnabled(informationVisible);
		this.checkBox.setChecked(informationVisible);
		this.activity.database.setLastReadVisible(informationVisible);
		this.subCheckBox.setChecked(informationVisible);
	}
}
