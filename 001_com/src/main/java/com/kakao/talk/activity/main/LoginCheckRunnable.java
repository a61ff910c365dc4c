/*
 * Posts ApplicationStartRunnable to TaskQueue with PostStartRunnable as the result runnable; both
 * hold this instance, and PostStartRunnable reaches the activity through it.
 */
package com.kakao.talk.activity.main;

import com.kakao.talk.appmanager.TaskQueue;

final class LoginCheckRunnable implements Runnable {
	final MainTabActivity activity;

	LoginCheckRunnable(MainTabActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		final ApplicationStartRunnable initialize = new ApplicationStartRunnable(this);
		final PostStartRunnable complete = new PostStartRunnable(this);
		
		TaskQueue.getInstance().postTaskForResult(initialize, complete);
	}
}
