/*
 * Synchronizes friends through the global application only when the database reports a join
 * request, then always runs the registry's pending events.
 */
package com.kakao.talk.activity.main;

import com.kakao.talk.application.GlobalApplication;

final class TabInitRunnable implements Runnable{
	final MainTabActivity activity;
	
	TabInitRunnable(MainTabActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run(){
		if (activity.database.isJoinRequested()) {
			GlobalApplication.getInstance2().synchronizeFriends(activity.dialogHelper, true, false);
		}
		
		activity.eventRegistry.runPending();
	}
}
