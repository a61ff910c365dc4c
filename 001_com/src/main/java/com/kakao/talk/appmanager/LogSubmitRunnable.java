/*
 * Copies the collected log strings into an array and sends them with the tag through ApiClient,
 * reporting to the given handler. An empty list sends no request.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.url.ApiClient;

import java.util.ArrayList;

final class LogSubmitRunnable implements Runnable {
	final PageTracker cache;
	final ArrayList logs;
	final String tag;
	final Handler handler;
	
	LogSubmitRunnable(final PageTracker cache, final ArrayList logs, final String tag, final Handler handler){
		this.cache = cache;
		this.logs = logs;
		this.tag = tag;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		// send API request
		final String[] arr = new String[this.logs.size()];
		for (int i = 0; i < this.logs.size(); i++) {
			// Each element must be a String; anything else throws ClassCastException here, before
			// any request is made.
			arr[i] = (String)this.logs.get(i);
		}
		if (logs.size() > 0) {
			Logger.debug(LogCategory.TRACK, tag);
			ApiClient.sendLogs(this.handler, tag, arr);
		}
	}
}
