/*
 * On each message, asks the activity's event registry to run or defer the event stored under
 * MainTabActivity.badgeEventKey; the message contents are not read.
 */
package com.kakao.talk.activity.main;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class BadgeEventHandler extends NotificationHandlerBase{
	final MainTabActivity activity;
	
	BadgeEventHandler(MainTabActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onMessage(Message msg){
		activity.eventRegistry.runOrDefer(MainTabActivity.badgeEventKey);
	}
}
