/*
 * Response handler for the badge request. onSuccess saves the requested value and checks the box,
 * and onResponse sets the box from the stored badge setting.
 */
package com.kakao.talk.activity.setting;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class AlertToggleTask extends ApiResponseHandler {
	final boolean enabled;
	final AlertToggleAsyncListener owner;

	AlertToggleTask(final AlertToggleAsyncListener owner, final boolean enabled) {
		super(true);
		this.owner = owner;
		this.enabled = enabled;
	}

	@Override
	public final boolean onSuccess(ResponseParser parseToDynamicJson) {
		this.owner.activity.database.setBadgeEnabled(this.enabled);
		this.owner.checkBox.setChecked(this.enabled);
		return true;
	}

	@Override
	public final void onResponse(ReadableObject readableObject) {
		// The box shows the saved value, so it keeps the old state if nothing new was stored.
		this.owner.checkBox.setChecked(this.owner.activity.database.isBadgeEnabled());
	}
}
