/*
 * Forwards one camera auto-focus result to a Handler as a message delayed by 1500 ms, with the
 * success flag as its obj.
 */
package com.kakao.talk.qrcode;

import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.log.Logger;

final class FocusCallback implements AutoFocusCallback {

    private Handler handler;

    private int messageId;

    final void setHandler(final Handler handler, final int messageId) {
        this.handler = handler;
        this.messageId = messageId;
    }

    public final void onAutoFocus(final boolean success, final Camera camera) {
        if (handler != null) {
            final Message message = handler.obtainMessage(messageId, success);
            handler.sendMessageDelayed(message, 1500L);
            // Clearing the handler makes each setHandler call good for one message; later
            // callbacks only log until it is set again.
            handler = null;
        } else {
            Logger.d("Got auto-focus callback, but no handler for it");
        }
    }
}
