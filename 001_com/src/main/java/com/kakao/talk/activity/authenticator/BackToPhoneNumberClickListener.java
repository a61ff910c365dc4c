/*
 * Goes back from code verification to phone number entry: hides the keyboard for the clicked view,
 * resets the stored registration step to NothingDone and shows a new PhoneNumberFragment.
 */
package com.kakao.talk.activity.authenticator;

import android.view.View;

import com.kakao.talk.appmanager.RegistrationStep;

final class BackToPhoneNumberClickListener implements View.OnClickListener {
	final PhoneVerificationFragment fragment;

	BackToPhoneNumberClickListener(PhoneVerificationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.authenticatorActivity.hideSoftInput(v);
		this.fragment.settings.setConnectionState(RegistrationStep.NothingDone);
		this.fragment.authenticatorActivity.showFragment(PhoneNumberFragment.newInstance());
	}
}
