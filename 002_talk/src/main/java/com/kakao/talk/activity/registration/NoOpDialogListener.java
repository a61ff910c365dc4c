package com.kakao.talk.activity.registration;

import android.content.DialogInterface;

/**
 * OK button of the SMS limit dialog. The dialog closes on its own, so the click does nothing.
 */
final class NoOpDialogListener implements DialogInterface.OnClickListener {
    private SmsRequestHandler owner;

    NoOpDialogListener(SmsRequestHandler owner2) {
        this.owner = owner2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
