/*
 * OK button handler for the SMS request limit dialog; it does nothing, so pressing the button only
 * closes the dialog.
 */
package com.kakao.talk.activity.registration;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    private SmsRequestHandler owner;

    NoOpDialogListener(SmsRequestHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
