/*
 * Dialog button handler for the QR code request flow: any button finishes the activity reached
 * through the callback's activity wrapper.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final QRCodeRequestCallback outer;

    FinishOnClickListener(QRCodeRequestCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        outer.activity.activity.finish();
    }
}
