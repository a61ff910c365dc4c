package com.kakao.talk.activity.friend;

import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

/**
 * Answer to the plus-friend option request: once the server took the new value, it is stored and
 * the check box shows it.
 */
final class ToggleCallback extends ErrorReporter {
	final CheckBoxToggleListener listener;
	final boolean usePlusFriend;

	ToggleCallback(CheckBoxToggleListener listener, boolean usePlusFriend) {
		super();
		this.listener = listener;
		this.usePlusFriend = usePlusFriend;
	}

	@Override
	public final boolean onSuccess(ApiResponse response) {
		AppSettings.getInstance().setHeadsUpEnabled(usePlusFriend);
		listener.checkBox.setChecked(usePlusFriend);
		return true;
	}
}
