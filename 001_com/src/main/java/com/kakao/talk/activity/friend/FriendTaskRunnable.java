/*
 * Task that passes a QR code request result to MyQRCodeActivity.updateQrCode for the callback's
 * activity.
 */
package com.kakao.talk.activity.friend;

import com.kakao.skeleton.json.ReadableObject;

final class FriendTaskRunnable implements Runnable {
    final ReadableObject result;
    final QRCodeRequestCallback outer;

    FriendTaskRunnable(QRCodeRequestCallback outer, ReadableObject result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public final void run() {
        // Any exception from the update is printed and swallowed, so it never escapes run.
        try {
            MyQRCodeActivity.updateQrCode(outer.activity, result);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
