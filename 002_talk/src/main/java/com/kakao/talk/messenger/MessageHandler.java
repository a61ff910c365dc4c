/*
 * Handler that dispatches ChatNotificationManager work by message code. Code 0 carries a
 * push-message string to onPushMessage, code 10 carries a ResultCallback to handleCallback, and
 * any other code is ignored. Exceptions from either path are logged and do not leave
 * handleMessage.
 */
package com.kakao.talk.messenger;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.loco.ResultCallback;

final class MessageHandler extends Handler {

    private ChatNotificationManager manager;

    MessageHandler(ChatNotificationManager chatNotificationManager) {
        this.manager = chatNotificationManager;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                try {
                    // obj must be the received text as a String. A wrong type throws
                    // ClassCastException, which is caught and logged like any other failure.
                    this.manager.onPushMessage((String) message.obj);
                    return;
                } catch (Exception e) {
                    Logger.errorStack(e);
                    return;
                }
            case 10:
                try {
                    ChatNotificationManager.handleCallback(this.manager, (ResultCallback) message.obj);
                    return;
                } catch (Exception e2) {
                    Logger.errorStack(e2);
                    return;
                }
            default:
                return;
        }
    }
}
