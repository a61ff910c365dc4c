/*
 * Runnable that opens the app market page through the adapter's activity; if no activity handles
 * the intent, it only logs the exception.
 */
package com.kakao.talk.activity.setting;

import android.content.ActivityNotFoundException;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.IntentFactory;

final class StoreLaunchTask implements Runnable {
	final ThemeApplyClickListener owner;

	StoreLaunchTask(final ThemeApplyClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			this.owner.adapter.activity.startActivity(IntentFactory.createMarketIntentForApp());
		} catch (ActivityNotFoundException e) {
			Logger.logException(e);
		}
	}
}
