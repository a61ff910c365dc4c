package com.kakao.talk.messenger;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.chatlog.ChatSendingLog;
import com.kakao.talk.chatlog.SendStatus;

/**
 * Loads the stored sending logs into the manager. They were not sent in an earlier run, so they
 * come back as failed.
 */
final class SendingLogRefreshTask implements Runnable {
    private final SendingLogManager manager;

    SendingLogRefreshTask(SendingLogManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        try {
            for (ChatSendingLog log : ChatSendingLog.loadAll("_id ASC")) {
                log.setStatus(SendStatus.Failed);
                this.manager.sendingLogs.add(log);
            }
        } catch (Exception e) {
            Logger.errorStack(e);
        }
    }
}
