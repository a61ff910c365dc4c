/*
 * Runnable that calls the static MessengerManager.scheduleReconnect each time it runs; the
 * constructor only stores the given manager.
 */
package com.kakao.talk.messenger;

final class ConnectionCheckTask implements Runnable {

    private MessengerManager manager;

    ConnectionCheckTask(MessengerManager messengerManager) {
        this.manager = messengerManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MessengerManager.scheduleReconnect();
    }
}
