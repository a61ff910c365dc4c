/*
 * Tracks one connect attempt: a CountDownLatch that callers wait on, the connection settings read
 * at creation and the server address to try. Ticket and login handlers count the latch down when
 * their step ends, and await waits at most the configured request timeout.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class ConnectionAttempt {
    private final CountDownLatch latch;
    private ConnectionInfo config;
    private ServerAddress serverAddress;

    /**
     * count is how many countDown calls release await; LocoManager starts with 0, which is already
     * released, and WakeUpTask uses 1.
     */
    public ConnectionAttempt(int count, ServerAddress serverAddress) {
        latch = new CountDownLatch(count);
        config = ConnectionManager.getConnectionInfo();
        this.serverAddress = serverAddress;
    }

    final ConnectionInfo getConfig() {
        return config;
    }

    final void setServerAddress(ServerAddress serverAddress) {
        this.serverAddress = serverAddress;
    }

    final ServerAddress getServerAddress() {
        return serverAddress;
    }

    public final void await() throws InterruptedException {
        final long t1 = System.currentTimeMillis();
        final long timeout = config.getRequestTimeOut();
        final boolean done = latch.await(timeout, TimeUnit.MILLISECONDS);
        // On timeout the latch is counted down once more, so with a count of 1 any later await on
        // this attempt returns at once.
        if (!done) {
            Logger.warn(LogCategory.LOCO, "Await is false, force countdown. wait time:%s", (System.currentTimeMillis() - t1));
            latch.countDown();
        }
    }

    public final void countDown() {
        latch.countDown();
    }
}
