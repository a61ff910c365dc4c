/*
 * Negative-button handler for the QR code reset confirmation; it only dismisses the dialog and
 * sends no request.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final ResetQRCodeClickListener parent;

    CancelDialogClickListener(ResetQRCodeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
