/*
 * Listener for incoming frames. It records the current time on ChatNotificationManager as the
 * latest message time, decodes the frame content as UTF-8 text, logs it, and posts it with code 0
 * to the manager's handler. MessageHandler maps code 0 to onPushMessage.
 */
package com.kakao.talk.messenger;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.log.Logger;

import org.c.a.b;
import org.c.a.e;

final class StompMessageListener implements e {

    private MessengerManager manager;

    StompMessageListener(MessengerManager messengerManager) {
        this.manager = messengerManager;
    }

    @Override // org.c.a.e
    public final void a(b bVar) {
        try {
            ChatNotificationManager instance = ChatNotificationManager.getInstance();
            // The time is recorded before decoding, so a frame that fails to decode still updates
            // it. Any failure is rethrown unchecked.
            instance.setLatestMessagedAt(System.currentTimeMillis());
            String text = new String(bVar.b(), "UTF-8");
            Logger.devArgs("stomp received : %s", text);
            Handler handler = instance.getHandler();
            handler.sendMessage(Message.obtain(handler, 0, text));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
