/*
 * Runs when the voice call success message closes: reports RESULT_OK to the caller, moves the
 * stored registration step to PhoneNumberDone and finishes the voice call form.
 */
package com.kakao.talk.activity.authenticator;

import com.kakao.talk.appmanager.RegistrationStep;
import android.app.Activity;

final class SuccessRunnable implements Runnable {
    final VoiceCallResultHandler owner;

    SuccessRunnable(VoiceCallResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.setResult(Activity.RESULT_OK);
        this.owner.activity.database.setConnectionState(RegistrationStep.PhoneNumberDone);
        this.owner.activity.finish();
    }
}
