/*
 * Queues MainTabSelectRunnable on the TaskQueue's heavy task queue when run, so the tab switch
 * runs there.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.appmanager.TaskQueue;

final class MoreFunctionRefreshRunnable implements Runnable {
	final MoreFunctionListActivity activity;

	MoreFunctionRefreshRunnable(MoreFunctionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		TaskQueue.getInstance().postHeavyTask(new MainTabSelectRunnable(this));
	}
}
