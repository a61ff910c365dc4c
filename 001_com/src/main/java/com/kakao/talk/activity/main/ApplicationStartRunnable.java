/*
 * Runnable that LoginCheckRunnable posts as the task that asks the global application to
 * initialize its services.
 */
package com.kakao.talk.activity.main;

import com.kakao.talk.application.GlobalApplication;

final class ApplicationStartRunnable implements Runnable {
	final LoginCheckRunnable owner;

	ApplicationStartRunnable(LoginCheckRunnable owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		GlobalApplication.getInstance2().initializeService();
	}
}
