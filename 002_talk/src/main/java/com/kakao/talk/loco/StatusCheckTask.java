/*
 * Delayed check that acts on the connection status while holding the owner's lock. When logged in,
 * it pings if forced or if the connection has been idle for over a minute. When disconnected, it
 * starts a new connection attempt by checking in with the ticket server; while a ticket is being
 * fetched, it only logs. Any other status throws AssertionError.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.Logger;

final class StatusCheckTask implements Runnable {
    private long delayMillis;
    private boolean force;
    private LocoManager owner;

    StatusCheckTask(final LocoManager owner, final long delayMillis, final boolean force) {
        this.owner = owner;
        this.delayMillis = delayMillis;
        this.force = force;
    }

    @Override
    public final void run() {
        final long n = 60000L;
        try {
            // An interrupt only ends the wait early; the check still runs.
            Thread.sleep(this.delayMillis);
        } catch (InterruptedException ex) {
        }
        synchronized (this.owner) {
            switch (LocoManager.status) {
                case LOGIN_COMPLETE: {
                    // Example: with force false, last activity 45 s ago sends no ping, while 61 s
                    // ago sends one.
                    if (this.force || System.currentTimeMillis() - this.owner.connection.getLastActivity() > n) {
                        this.owner.sendPing(this.owner.connectionAttempt.getConfig().getRequestTimeOut(), "status check");
                        return;
                    }
                    break;
                }
                case DISCONNECTED: {
                    LocoTimers.onConnecting();
                    if (this.owner.connectionAttempt != null) {
                        // Releases anyone still waiting on the previous attempt before that
                        // attempt is replaced.
                        this.owner.connectionAttempt.countDown();
                    }
                    this.owner.connectionAttempt = new ConnectionAttempt(1, this.owner.serverAddress);
                    // Sets a default back-off of 60 s from now, but only when no retryAfter is
                    // recorded yet.
                    if (this.owner.retryAfter == 0L) {
                        this.owner.setRetryAfter(n + System.currentTimeMillis());
                    }
                    // checkin reports whether the request went out. On success, the status moves
                    // to GETTING_TICKET and CarriageServerResponseHandler handles the reply.
                    if (this.owner.ticketConnection.checkin(new CarriageServerResponseHandler(this.owner), WifiSessionCache.getInstance().getCachedEndpoint())) {
                        LocoStatus.setGettingTicket();
                        return;
                    }
                    Logger.infoFormat("Loco", "Failed to connect ticket server. LocoTicketConnection:%s", this.owner.ticketConnection);
                    // On failure, the new attempt is released at once and the timers return to the
                    // disconnected state.
                    this.owner.connectionAttempt.countDown();
                    LocoTimers.onDisconnected();
                    return;
                }
                case GETTING_TICKET: {
                    Logger.devFormat("Loco", "Already doing wakeUp. Stat:%s", LocoManager.status);
                    break;
                }
                default: {
                    throw new AssertionError((Object)"Current LocoStatus is undefined");
                }
            }
        }
    }
}
