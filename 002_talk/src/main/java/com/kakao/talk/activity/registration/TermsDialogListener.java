/*
 * Dialog button handler for the terms screen; its click does nothing beyond the dialog's own
 * handling.
 */
package com.kakao.talk.activity.registration;

import android.content.DialogInterface;

final class TermsDialogListener implements DialogInterface.OnClickListener {
    private TermsActivity activity;

    TermsDialogListener(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
