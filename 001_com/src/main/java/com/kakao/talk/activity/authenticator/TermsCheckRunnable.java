/*
 * Next step after IVR verification succeeds. If settings.matchesServerUrl returns true for the
 * stored encrypted password, the terms step is recorded as done and account creation starts under
 * a progress dialog. Otherwise the terms agreement fragment is shown.
 */
package com.kakao.talk.activity.authenticator;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.RegistrationStep;

final class TermsCheckRunnable implements Runnable {
	final IvrCallFragment fragment;

	TermsCheckRunnable(IvrCallFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (this.fragment.settings.matchesServerUrl(this.fragment.settings.getEncryptedPassword())) {
			this.fragment.dialogHelper.showProgress(R.string.title_for_acquiring_account, false);
			this.fragment.settings.setConnectionState(RegistrationStep.TermsDone);
			this.fragment.subscribeAccountEvents();
		} else {
			this.fragment.authenticatorActivity.showFragment(TermsAgreementFragment.newInstance());
		}
	}
}
