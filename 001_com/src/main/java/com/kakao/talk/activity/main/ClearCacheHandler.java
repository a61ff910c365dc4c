/*
 * On each message, shows the upgrade dialog on the activity's activity field; the message contents
 * are ignored.
 */
package com.kakao.talk.activity.main;

import android.os.Message;

import com.kakao.skeleton.util.DialogHelper;
import com.kakao.skeleton.util.NotificationHandlerBase;

final class ClearCacheHandler extends NotificationHandlerBase {
	final MainTabActivity activity;
	
	ClearCacheHandler(MainTabActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onMessage(Message msg){
		DialogHelper.showUpgradeDialog(activity.activity);
	}
}
