/*
 * Wraps finishing MyWalletActivity in a Runnable so it can be posted or passed as a callback.
 */
package com.kakao.talk.activity.setting;

final class FinishActivityRunnable implements Runnable {
	final MyWalletActivity activity;

	FinishActivityRunnable(MyWalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
