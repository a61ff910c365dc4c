/*
 * When run, asks LocoConfigLoader for a config update with an ErrorResponseHandler attached, so
 * unknown, server and undefined result codes from that request stop at that handler.
 */
package com.kakao.talk.activity.main;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.LocoConfigLoader;
import com.kakao.talk.net.ApiResponseHandler;

final class ListenerRegistrationRunnable implements Runnable {
	final MainTabActivity activity;

	ListenerRegistrationRunnable(MainTabActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		final ApiResponseHandler<ReadableObject> handler = new ErrorResponseHandler(this);

		LocoConfigLoader.getInstance().requestConfigUpdate(handler);
	}
}
