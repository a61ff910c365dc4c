/*
 * Dialog button handler that saves PhoneNumberDone as the registration sync status, finishes the
 * current screen and opens the pass code form.
 */
package com.kakao.talk.activity.registration;

import android.content.DialogInterface;
import android.content.Intent;

import com.kakao.talk.appmanager.RegistrationStep;

final class PassCodeExitListener implements DialogInterface.OnClickListener {
    private PhoneAuthHandler owner;

    PassCodeExitListener(PhoneAuthHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.owner.activity.user.setSyncStatus(RegistrationStep.PhoneNumberDone);
        // finish only schedules the screen's end, so startActivity from the same context still
        // runs afterwards.
        this.owner.activity.self.finish();
        this.owner.activity.self.startActivity(new Intent(this.owner.activity.self, PassCodeFormActivity.class));
    }
}
