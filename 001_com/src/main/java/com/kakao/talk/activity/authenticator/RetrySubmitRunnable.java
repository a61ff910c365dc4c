/*
 * Carries a title and message from VerificationResultHandler and, when run, passes them to
 * PhoneNumberFragment.confirmPhoneNumber for that handler's fragment; it serves as the confirm
 * action of the server URL dialog.
 */
package com.kakao.talk.activity.authenticator;

final class RetrySubmitRunnable implements Runnable {
	final VerificationResultHandler handler;
	final String title;
	final String message;

	RetrySubmitRunnable(VerificationResultHandler handler, String title, String message) {
		this.handler = handler;
		this.title = title;
		this.message = message;
	}

	@Override
	public final void run() {
		PhoneNumberFragment.confirmPhoneNumber(this.handler.activity, this.title, this.message);
	}
}
