/*
 * Runs after an SMS code fills the input and, if the fragment is ready, requests verification with
 * force set.
 */
package com.kakao.talk.activity.authenticator;

final class ClearSmsCodeTask implements Runnable {
	final SmsCodeHandler handler;

	ClearSmsCodeTask(SmsCodeHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		if (this.handler.fragment.isReady()) {
			this.handler.fragment.requestAuthCode(true);
		}
	}

}
