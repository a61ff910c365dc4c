/*
 * Positive-button handler for the deletion confirmation dialog. It runs the activity's final
 * deletion step first and only then cancels the dialog.
 */
package com.kakao.talk.activity.setting;

import android.content.DialogInterface;

final class DeleteAccountConfirmDialogListener implements DialogInterface.OnClickListener {
    final DeleteAccountActivity activity;

    DeleteAccountConfirmDialogListener(final DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(final DialogInterface dialogInterface, final int n) {
        DeleteAccountActivity.finishAccountDeletion(this.activity);
        dialogInterface.cancel();
    }
}
