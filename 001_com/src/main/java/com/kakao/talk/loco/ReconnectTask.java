/*
 * Runnable that sends one ping on whichever executor runs it; LocoManager passes the request
 * timeout as requestId, and sendPing uses it as the timeout.
 */
package com.kakao.talk.loco;

final class ReconnectTask implements Runnable {
    final LocoManager manager;
    final long requestId;
    final String reason;

    ReconnectTask(LocoManager manager, long requestId, String reason) {
        this.manager = manager;
        this.requestId = requestId;
        this.reason = reason;
    }

    @Override
    public void run() {
        manager.sendPing(requestId, reason);
    }
}
