/*
 * Checks a ping after it was sent. If MessengerManager reports that the previous ping has not
 * arrived, it logs the timeout, raises the manager's reconnect count unless skipFailureCount is
 * set, and then runs onTimeout. When the ping did arrive, nothing happens. clientHash only labels
 * the client in the log.
 */
package com.kakao.talk.messenger;

import com.kakao.skeleton.log.Logger;

final class PingTimeoutTask implements Runnable {

    private int clientHash;

    private MessengerManager manager;

    private Runnable onTimeout;

    private boolean skipFailureCount;

    PingTimeoutTask(MessengerManager messengerManager, int clientHash, boolean skipFailureCount, Runnable runnable) {
        this.manager = messengerManager;
        this.clientHash = clientHash;
        this.skipFailureCount = skipFailureCount;
        this.onTimeout = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!MessengerManager.isPreviousPingArrived(this.manager)) {
            // The logged value is the server time divided by 1000 and then by 60 in integer steps.
            // For example, 125000 logs as 2.
            Logger.warnArgsDefault("MessengerClient[%s] ping failed cause of timeout(%s). do reconnect", Integer.valueOf(this.clientHash), Long.valueOf((MessengerManager.getServerTime() / 1000) / 60));
            if (!this.skipFailureCount) {
                MessengerManager.increaseReconnectCount(this.manager);
                Logger.warnArgsDefault("ping failure counts %s", Integer.valueOf(this.manager.reconnectCount));
            }
            this.onTimeout.run();
        }
    }
}
