/*
 * Hides the soft keyboard for the clicked view, then submits the phone number through
 * PhoneNumberFragment.submit.
 */
package com.kakao.talk.activity.authenticator;

import android.view.View;

final class HideKeyboardClickListener implements View.OnClickListener {
	final PhoneNumberFragment activity;

	HideKeyboardClickListener(PhoneNumberFragment activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.authenticatorActivity.hideSoftInput(v);
		PhoneNumberFragment.submit(this.activity);
	}
}
