/*
 * Runs after the device-changed alert: shows the same ready-to-establish-account message as a
 * plain success, continuing with TermsCheckRunnable, so both success paths end in the same place.
 */
package com.kakao.talk.activity.authenticator;

import com.kakao.talk.R;

final class DeviceChangedRunnable implements Runnable {
	final IvrStatusHandler statusHandler;

	DeviceChangedRunnable(IvrStatusHandler statusHandler) {
		this.statusHandler = statusHandler;
	}

	@Override
	public final void run() {
		this.statusHandler.fragment.dialogHelper.showMessageWithOptions(R.string.message_for_ready_to_establish_account, false, new TermsCheckRunnable(this.statusHandler.fragment));
	}
}
