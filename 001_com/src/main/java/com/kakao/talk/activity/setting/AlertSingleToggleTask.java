/*
 * Response handler for the quick-reply request. On success it stores the requested value and
 * checks the box to match, and onResponse resets the box from the stored setting.
 */
package com.kakao.talk.activity.setting;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class AlertSingleToggleTask extends ApiResponseHandler {
	final boolean enabled;
	final AlertSingleAsyncToggleListener owner;

	AlertSingleToggleTask(final AlertSingleAsyncToggleListener owner, final boolean enabled) {
		super(true);
		this.owner = owner;
		this.enabled = enabled;
	}

	@Override
	public final boolean onSuccess(ResponseParser parseToDynamicJson) {
		this.owner.activity.database.setQuickReplyEnabled(this.enabled);
		this.owner.checkBox.setChecked(this.enabled);
		return true;
	}

	@Override
	public final void onResponse(ReadableObject readableObject) {
		// Reading the stored value makes the box show what the database holds, whether or not
		// onSuccess saved the new one.
		this.owner.checkBox.setChecked(this.owner.activity.database.isQuickReplyEnabled());
	}
}
