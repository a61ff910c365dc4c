/*
 * Negative button of DanalPayActivity's cancel dialog. It only dismisses the dialog, leaving the
 * activity and its payment page running.
 */
package com.kakao.talk.billing.danal;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final DanalPayActivity activity;

    DismissClickListener(final DanalPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
