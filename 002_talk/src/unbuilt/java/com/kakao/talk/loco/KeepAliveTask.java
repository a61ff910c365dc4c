package com.kakao.talk.loco;

final class KeepAliveTask implements Runnable {
    private LocoClient client;

    KeepAliveTask(final LocoClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        if (this.client.connection.isConnected() && LocoClient.status == LocoStatus.LOGIN_COMPLETE) {
            final long currentTimeMillis = System.currentTimeMillis();
            final long lastActivity = this.client.connection.getLastActivity();
            if (lastActivity != 0L) {
                if (currentTimeMillis - lastActivity >= this.client.wakeupDelay) {
                    LocoClient.sendPing(this.client);
                    this.client.schedulePing(this.client.wakeupDelay);
                    return;
                }
                this.client.schedulePing(this.client.wakeupDelay - (currentTimeMillis - lastActivity));
            }
        }
    }
}
