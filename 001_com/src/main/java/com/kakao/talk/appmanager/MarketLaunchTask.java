/*
 * Runnable that LocoConfigLoader.showRatingDialog gives to its rating prompt. It logs an action
 * for page A006 and then opens the app-store intent for this app. If no activity can handle that
 * intent, the exception is logged instead of being thrown further.
 */
package com.kakao.talk.appmanager;

import android.content.ActivityNotFoundException;
import android.content.Context;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.IntentFactory;

final class MarketLaunchTask implements Runnable {
	final LocoConfigLoader owner;
	final Context context;

	MarketLaunchTask(LocoConfigLoader instance, Context context) {
        owner = instance;
		this.context = context;
	}

	public void run() {
		PageTracker.getInstance().logActionWithMap("A006", 1, null, LogFilterMode.OMISSION);
		try {
			context.startActivity(IntentFactory.createMarketIntentForApp());
		} catch (ActivityNotFoundException e) {
			Logger.error(e);
		}
	}
}
