/*
 * Dialog button callback whose click method is empty, so pressing the button runs no code of its
 * own.
 */
package com.kakao.talk.activity.registration;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    private PhoneNumberFormActivity activity;
    EmptyDialogClickListener(PhoneNumberFormActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) { }
}
