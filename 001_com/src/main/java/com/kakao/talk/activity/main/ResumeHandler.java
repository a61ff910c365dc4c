/*
 * Sets the activity's resumeRefresh flag before calling onResumeTabs, so that call runs with the
 * flag already true.
 */
package com.kakao.talk.activity.main;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class ResumeHandler extends NotificationHandlerBase {
	final MainTabActivity activity;
	
	ResumeHandler(MainTabActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onMessage(Message msg){
		activity.resumeRefresh = true;
		activity.onResumeTabs();
	}
}
