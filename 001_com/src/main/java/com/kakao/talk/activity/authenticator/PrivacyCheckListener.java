/*
 * Enables the agree button only while both the privacy box and the terms box are checked.
 * TermsAgreementFragment attaches it to the privacy box; TermsCheckListener does the same check
 * for the terms box.
 */
package com.kakao.talk.activity.authenticator;

import android.widget.CompoundButton;

final class PrivacyCheckListener implements CompoundButton.OnCheckedChangeListener {
	final TermsAgreementFragment fragment;

	PrivacyCheckListener(TermsAgreementFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Reads both boxes rather than isChecked, because either box can change.
		if (this.fragment.privacyCheckBox.isChecked() && this.fragment.termsCheckBox.isChecked()) {
			this.fragment.agreeButton.setEnabled(true);
		} else {
			this.fragment.agreeButton.setEnabled(false);
		}
	}
}
