/*
 * Logs the reason and closes the client's connection. The finally block marks the status and
 * timers disconnected even if close throws.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.Logger;

final class DisconnectTask implements Runnable {
    private String reason;
    private LocoClient client;

    DisconnectTask(final LocoClient client, final String reason) {
        this.client = client;
        this.reason = reason;
    }

    @Override
    public final void run() {
        try {
            Logger.infoFormat("Loco", "Disconnect: %s", this.reason);
            this.client.connection.close();
        } finally {
            LocoStatus.setDisconnected();
            LocoTimers.onDisconnected();
        }
    }
}
