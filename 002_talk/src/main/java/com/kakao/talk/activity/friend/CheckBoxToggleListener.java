/*
 * Click handler that sends the opposite of the checkbox's current state to the server, with a
 * ToggleCallback to handle the reply.
 */
package com.kakao.talk.activity.friend;

import android.view.View;
import android.widget.CheckBox;

import com.kakao.talk.net.RequestSender;

final class CheckBoxToggleListener implements View.OnClickListener {
	final CheckBox checkBox;
	final SettingFriendsListActivity settingsActivity;

	CheckBoxToggleListener(SettingFriendsListActivity settingsActivity, CheckBox checkBox) {
		this.settingsActivity = settingsActivity;
		this.checkBox = checkBox;
	}

	@Override
	public final void onClick(View view) {
		boolean isUsePlusFriend;
		// The requested value is the inverse of what the box shows now: unchecked sends true,
		// checked sends false, and the box itself is not changed here.
		if (!checkBox.isChecked()) {
			isUsePlusFriend = true;
		} else {
			isUsePlusFriend = false;
		}
		ToggleCallback toggleCallback = new ToggleCallback(this, isUsePlusFriend);
		RequestSender.sendBooleanAlt(toggleCallback, isUsePlusFriend);
	}
}
