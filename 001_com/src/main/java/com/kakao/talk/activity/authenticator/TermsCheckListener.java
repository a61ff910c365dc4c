package com.kakao.talk.activity.authenticator;

import android.widget.CompoundButton;

/**
 * Keeps Agree enabled only while both checkboxes are checked.
 */
final class TermsCheckListener implements CompoundButton.OnCheckedChangeListener {
	final TermsAgreementFragment fragment;

	TermsCheckListener(TermsAgreementFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Reads both boxes rather than the new state isChecked, because either box can change.
		if (this.fragment.privacyCheckBox.isChecked() && this.fragment.termsCheckBox.isChecked()) {
			this.fragment.agreeButton.setEnabled(true);
		} else {
			this.fragment.agreeButton.setEnabled(false);
		}
	}
}
