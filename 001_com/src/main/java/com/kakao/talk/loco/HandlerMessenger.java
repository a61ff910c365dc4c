/*
 * Turns request callbacks into messages on an Android Handler, using what as the event code: 0 for
 * send, 1 for error, 2 for response, with the payload as obj.
 */
package com.kakao.talk.loco;

import android.os.Handler;
import android.os.Message;

public final class HandlerMessenger implements RequestCallback {
    private final Handler handler;

    public HandlerMessenger(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onSend(Object payload) {
        // With no handler every event is silently dropped.
        if (handler != null) {
            final Message msg = handler.obtainMessage(0, payload);
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void onError(Object payload) {
        if (handler != null) {
            final Message msg = handler.obtainMessage(1, payload);
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void onResponse(Object payload) {
        if (handler != null) {
            final Message msg = handler.obtainMessage(2, payload);
            handler.sendMessage(msg);
        }
    }
}
