/*
 * Submit-button listener: hides the keyboard for the clicked view, then requests verification of
 * the typed code without force.
 */
package com.kakao.talk.activity.authenticator;

import android.view.View;

final class ResendClickListener implements View.OnClickListener {
	final PhoneVerificationFragment fragment;

	ResendClickListener(PhoneVerificationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.authenticatorActivity.hideSoftInput(v);
		this.fragment.requestAuthCode(false);
	}
}
