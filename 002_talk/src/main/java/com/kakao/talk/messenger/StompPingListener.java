/*
 * Listener for ping frames. It decodes the content as UTF-8, logs it with the manager's client
 * hash code (or "null" when there is no client), and stores the JSON long "t" as the manager's
 * receivedPingAt. Text that is not JSON or lacks a long "t" throws, the error is rethrown
 * unchecked, and receivedPingAt keeps its old value.
 */
package com.kakao.talk.messenger;

import org.c.a.b;
import org.c.a.e;
import org.json.JSONObject;

import com.kakao.skeleton.log.Logger;

final class StompPingListener implements e {

    private MessengerManager manager;

    StompPingListener(MessengerManager messengerManager) {
        this.manager = messengerManager;
    }

    @Override // org.c.a.e
    public final void a(b bVar) {
        try {
            String text = new String(bVar.b(), "UTF-8");
            Object[] objArr = new Object[2];
            objArr[0] = this.manager.client == null ? "null" : Integer.valueOf(this.manager.client.hashCode());
            objArr[1] = text;
            Logger.devArgs("MessengerClient[%s] stomp ping received : %s", objArr);
            this.manager.receivedPingAt = new JSONObject(text).getLong("t");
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
