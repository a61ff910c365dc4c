/*
 * Positive-button handler for the QR code reset confirmation. It closes the dialog first, then
 * issues the reset through the API client, with a result callback that keeps a reference back to
 * this listener.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;

import com.kakao.talk.url.ApiClient;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final ResetQRCodeClickListener parent;

    ConfirmDialogClickListener(ResetQRCodeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        ApiClient.resetQrCode(new ResetQRCodeResultCallback(this));
    }
}
