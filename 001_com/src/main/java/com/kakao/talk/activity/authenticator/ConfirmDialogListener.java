/*
 * OK button of the daily-limit dialog that VoiceCallResultHandler builds. It marks the tutorial
 * done and then picks the registration step to go back to from the stored verification method.
 */
package com.kakao.talk.activity.authenticator;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.kakao.talk.appmanager.RegistrationStep;
import com.kakao.talk.appmanager.VerificationMethod;

final class ConfirmDialogListener implements OnClickListener {
    final VoiceCallResultHandler owner;

    ConfirmDialogListener(VoiceCallResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.activity.database.markTutorialDone();
        // Voice call mode falls back to NothingDone so the whole flow restarts; any other mode
        // keeps PhoneNumberDone. In both cases the form activity then closes.
        if (this.owner.activity.database.getSmsMode() == VerificationMethod.voicecall) {
            this.owner.activity.database.setConnectionState(RegistrationStep.NothingDone);
        } else {
            this.owner.activity.database.setConnectionState(RegistrationStep.PhoneNumberDone);
        }
        this.owner.activity.activity.finish();
    }
}
