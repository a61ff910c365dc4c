/*
 * Positive button of the checkbox reminder dialog. Clicking only cancels the dialog; the owning
 * checkbox listener is kept but never read.
 */
package com.kakao.talk.activity.setting;

import android.content.DialogInterface;

final class DeleteAccountDialogCancelListener implements DialogInterface.OnClickListener {
    final DeleteAccountCheckBoxListener owner;

    DeleteAccountDialogCancelListener(final DeleteAccountCheckBoxListener owner) {
        this.owner = owner;
    }

    @Override public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.cancel();
    }
}
