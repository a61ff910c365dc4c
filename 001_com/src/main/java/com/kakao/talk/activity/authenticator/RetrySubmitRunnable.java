package com.kakao.talk.activity.authenticator;

/**
 * Deferred confirmation that runs when the user accepts the server URL prompt.
 */
final class RetrySubmitRunnable implements Runnable {
	final VerificationResultHandler handler;
	final String title;
	final String message;

	RetrySubmitRunnable(VerificationResultHandler handler, String str, String str2) {
		this.handler = handler;
		this.title = str;
		this.message = str2;
	}

	@Override
	public final void run() {
		// Passes along the title and message captured when the prompt was built.
		PhoneNumberFragment.confirmPhoneNumber(this.handler.activity, this.title, this.message);
	}
}
