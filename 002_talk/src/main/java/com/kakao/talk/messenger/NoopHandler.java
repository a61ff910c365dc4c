/*
 * Handler that ignores every message it receives. The MessengerManager passed in is only stored.
 */
package com.kakao.talk.messenger;

import android.os.Handler;
import android.os.Message;

final class NoopHandler extends Handler {

    private MessengerManager manager;

    NoopHandler(MessengerManager messengerManager) {
        this.manager = messengerManager;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
    }
}
