/*
 * Requests focus from touch on the country button, makes it focusable and focuses it, then moves
 * focus to the phone field and asks the activity to show the soft keyboard for that field.
 */
package com.kakao.talk.activity.authenticator;

final class FocusInputRunnable implements Runnable {
	final PhoneNumberFragment activity;

	FocusInputRunnable(PhoneNumberFragment activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.countryButton.requestFocusFromTouch();
		this.activity.countryButton.setFocusable(true);
		this.activity.countryButton.requestFocus();
		this.activity.phoneEdit.requestFocus();
		this.activity.authenticatorActivity.showSoftInput(this.activity.phoneEdit);
	}
}
