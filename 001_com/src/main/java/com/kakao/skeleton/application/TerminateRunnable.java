/*
 * Runs on the main handler 500 ms after terminateApp: restarts the app, then clears terminating so
 * terminateApp works again.
 */
package com.kakao.skeleton.application;

import android.content.Context;

final class TerminateRunnable implements Runnable {
	final Context context;
	final ApplicationHelper helper;

	TerminateRunnable(ApplicationHelper helper, Context context) {
		this.helper = helper;
		this.context = context;
	}

	@Override
	public final void run() {
		helper.restartApp(context);
		helper.terminating = false;
	}
}
