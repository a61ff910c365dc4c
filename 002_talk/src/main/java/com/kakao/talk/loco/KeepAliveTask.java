/*
 * Keep-alive check that runs only while the client is connected and logged in. It pings once the
 * connection has been idle for wakeupDelay ms; otherwise it reschedules itself for the idle time
 * still remaining.
 */
package com.kakao.talk.loco;

final class KeepAliveTask implements Runnable {
    private LocoManager client;

    KeepAliveTask(final LocoManager client) {
        this.client = client;
    }

    @Override
    public final void run() {
        if (this.client.connection.isConnected() && LocoManager.status == LocoStatus.LOGIN_COMPLETE) {
            final long currentTimeMillis = System.currentTimeMillis();
            final long lastActivity = this.client.connection.getLastActivity();
            // When no activity has been recorded (0), nothing is sent and no further check is
            // scheduled.
            if (lastActivity != 0L) {
                if (currentTimeMillis - lastActivity >= this.client.wakeupDelay) {
                    this.client.sendPing(this.client.connectionAttempt.getConfig().getRequestTimeOut(), "keep alive");
                    this.client.schedulePing(this.client.wakeupDelay);
                    return;
                }
                // Example: with wakeupDelay 30000 and 12000 ms idle, the next check runs in 18000
                // ms.
                this.client.schedulePing(this.client.wakeupDelay - (currentTimeMillis - lastActivity));
            }
        }
    }
}
