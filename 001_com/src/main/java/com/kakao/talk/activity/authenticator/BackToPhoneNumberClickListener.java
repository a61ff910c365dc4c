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
		this.fragment.activity2.hideSoftInput(v);
		this.fragment.settings.setConnectionState(RegistrationStep.NothingDone);
		this.fragment.activity2.showFragment(PhoneNumberFragment.newInstance());
	}
}
