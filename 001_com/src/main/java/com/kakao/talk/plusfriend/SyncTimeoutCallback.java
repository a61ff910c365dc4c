/*
 * On success, asks the manager to sync from 0, but only when no log-id request has set the syncing
 * flag.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class SyncTimeoutCallback extends MainApiHandler {
    final MessageSyncManager owner;

    SyncTimeoutCallback(MessageSyncManager messageSyncManager) {
        this.owner = messageSyncManager;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        if (!this.owner.syncing) {
            this.owner.requestSyncAt(0);
        }
        return true;
    }
}
