/*
 * Runnable that closes the carriage link on whichever thread runs it, either the remote task queue
 * or the scheduled executor, depending on which LocoManager.disconnect was called.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;

final class DisconnectTask implements Runnable {
    final LocoManager manager;
    final String reason;
    final boolean forced;

    DisconnectTask(LocoManager manager, String reason, boolean forced) {
        this.manager = manager;
        this.reason = reason;
        this.forced = forced;
    }

    @Override
    public void run() {
        try {
            Logger.info(LogCategory.LOCO, "Disconnect: %s", reason);
            // forced is passed through as given; LoginHandler passes false when the login reply
            // carried a rejecting status.
            manager.connection.disconnect(forced);
        } finally {
            // Status becomes DISCONNECTED even if disconnect throws.
            LocoStatus.setDisconnected();
            LocoTimers.onDisconnected();
        }
    }
}
