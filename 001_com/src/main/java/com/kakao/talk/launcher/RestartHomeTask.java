/*
 * Deferred form of HomeReceiver's forwarding: it holds the context and intent captured in
 * onReceive and, when run, passes them to HomeService.startHomeService.
 */
package com.kakao.talk.launcher;

import android.content.Context;
import android.content.Intent;

final class RestartHomeTask implements Runnable {

	final Context context;
	final Intent intent;
	final HomeReceiver receiver;

	RestartHomeTask(HomeReceiver receiver, Context context, Intent intent) {
		this.receiver = receiver;
		this.context = context;
		this.intent = intent;
	}

	@Override
	public final void run() {
		HomeService.startHomeService(context, intent);
	}

}
