package com.kakao.talk.loco;

import com.kakao.skeleton.log.Logger;

import java.util.concurrent.CountDownLatch;

final class StatusCheckTask implements Runnable {
    private long delayMillis;
    private boolean force;
    private LocoClient owner;

    StatusCheckTask(final LocoClient owner, final long delayMillis, final boolean force) {
        this.owner = owner;
        this.delayMillis = delayMillis;
        this.force = force;
    }

    @Override
    public final void run() {
        final long n = 60000L;
        try {
            Thread.sleep(this.delayMillis);
        } catch (InterruptedException ex) {
        }
        synchronized (this.owner) {
            switch (LocoClient.status) {
                case LOGIN_COMPLETE: {
                    if (this.force || System.currentTimeMillis() - this.owner.connection.getLastActivity() > n) {
                        LocoClient.sendPing(this.owner);
                        return;
                    }
                    break;
                }
                case DISCONNECTED: {
                    LocoTimers.onConnecting();
                    if (this.owner.latch != null) {
                        this.owner.latch.countDown();
                    }
                    this.owner.latch = new CountDownLatch(1);
                    if (this.owner.ticketDeadline == 0L) {
                        this.owner.setTicketDeadline(n + System.currentTimeMillis());
                    }
                    if (this.owner.ticketConnection.isAvailable()) {
                        LocoStatus.setGettingTicket();
                        LocoClient.requestTicket(this.owner);
                        return;
                    }
                    Logger.infoFormat("Loco", "Failed to connect ticket server. LocoTicketConnection:%s", this.owner.ticketConnection);
                    this.owner.latch.countDown();
                    LocoTimers.onDisconnected();
                    return;
                }
                case GETTING_TICKET: {
                    Logger.devFormat("Loco", "Already doing wakeUp. Stat:%s", LocoClient.status);
                    break;
                }
                default: {
                    throw new AssertionError((Object)"Current LocoStatus is undefined");
                }
            }
        }
    }
}
