/*
 * Dialog button handler that only cancels its dialog; the stored activity is never read by the
 * click.
 */
package com.kakao.talk.activity.setting;

import android.content.DialogInterface;

final class DeleteAccountCancelListener implements DialogInterface.OnClickListener {
    final DeleteAccountActivity activity;

    DeleteAccountCancelListener(final DeleteAccountActivity activity) {
        this.activity = activity;
    }

    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.cancel();
    }
}
