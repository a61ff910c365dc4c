/*
 * Any message, whatever its content, makes the manager check whether a sync is needed.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;
import android.os.Message;

final class ReloadHandler extends Handler {
    final MessageSyncManager owner;

    ReloadHandler(MessageSyncManager messageSyncManager) {
        this.owner = messageSyncManager;
    }

    @Override
    public final void handleMessage(Message message) {
        this.owner.syncIfNeeded();
    }
}
