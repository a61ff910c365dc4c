/*
 * Decides the next step after the verification result handler posts this task. When the settings'
 * server URL check matches the encrypted password, it shows a retry message, marks registration
 * TermsDone and subscribes to account events; otherwise it shows the terms agreement screen.
 */
package com.kakao.talk.activity.authenticator;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.RegistrationStep;

final class ProceedAuthTask implements Runnable {
    final PhoneVerificationResultHandler owner;

    ProceedAuthTask(PhoneVerificationResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if(this.owner.fragment.settings.matchesServerUrl(this.owner.fragment.settings.getEncryptedPassword())) {
            this.owner.fragment.dialogHelper.showMessageWithOptions(R.string.label_for_retry, false, null);
            this.owner.fragment.settings.setConnectionState(RegistrationStep.TermsDone);
            this.owner.fragment.subscribeAccountEvents();
        } else {
            this.owner.fragment.authenticatorActivity.showFragment(TermsAgreementFragment.newInstance());
        }

    }
}
