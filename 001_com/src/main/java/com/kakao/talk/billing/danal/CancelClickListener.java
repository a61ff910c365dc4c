/*
 * Handles the positive button of the cancel dialog. It closes the dialog, then finishes the
 * activity with result code 0 and a user-cancel message.
 */
package com.kakao.talk.billing.danal;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final DanalPayActivity activity;

    CancelClickListener(final DanalPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        this.activity.finishWithResult(0, "사용자 취소");
    }
}
