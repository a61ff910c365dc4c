/*
 * On each message, sets the more tab badge to MoreSettings' remaining badge value; the message
 * contents are ignored.
 */
package com.kakao.talk.activity.main;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.model.MoreSettings;

final class MoreBadgeHandler extends NotificationHandlerBase {
	final MainTabActivity activity;
	
	MoreBadgeHandler(MainTabActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onMessage(Message msg){
		activity.updateMoreBadge(MoreSettings.getInstance().getRemainingBadge());
	}
}
