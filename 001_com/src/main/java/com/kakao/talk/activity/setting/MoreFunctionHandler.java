/*
 * Refreshes the more-function screen on every notification message. Menu data is reloaded first so
 * the redraw shows it.
 */
package com.kakao.talk.activity.setting;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class MoreFunctionHandler extends NotificationHandlerBase {
	final MoreFunctionListActivity activity;

	MoreFunctionHandler(MoreFunctionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMessage(Message message) {
		activity.loadMenuData();
		activity.refreshMenus();
	}
}
