/*
 * OK button handler of the voice call limit dialog: it saves PhoneNumberDone as the registration
 * sync status and finishes the current screen without opening another.
 */
package com.kakao.talk.activity.registration;

import android.content.DialogInterface;

import com.kakao.talk.appmanager.RegistrationStep;

final class VoiceCallFinishOkListener implements DialogInterface.OnClickListener {
    private VoiceCallResponseHandler owner;

    VoiceCallFinishOkListener(VoiceCallResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.owner.activity.user.setSyncStatus(RegistrationStep.PhoneNumberDone);
        this.owner.activity.self.finish();
    }
}
