/*
 * Handles the terms screen's agree button by recording the TermsDone registration step in settings
 * and showing a new NameInputFragment, but only when the fragment's submit lock can be taken.
 */
package com.kakao.talk.activity.authenticator;

import android.view.View;

import com.kakao.talk.appmanager.RegistrationStep;

final class AgreeClickListener implements View.OnClickListener {
	final TermsAgreementFragment fragment;

	AgreeClickListener(TermsAgreementFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// While the lock is held, acquireSubmitLock returns false, so a repeated tap does nothing.
		if (this.fragment.acquireSubmitLock()) {
			this.fragment.settings.setConnectionState(RegistrationStep.TermsDone);
			this.fragment.authenticatorActivity.showFragment(NameInputFragment.newInstance());
		}
	}
}
