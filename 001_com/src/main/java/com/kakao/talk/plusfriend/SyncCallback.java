/*
 * Acts on the server's result flag for a sync at logId. If the flag is true, it records logId as
 * the last update seen, saves it and runs onSuccess. Otherwise it applies the reply as an item
 * sync and runs onFailure. On error, only onFailure runs, so both runnables must be non-null.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class SyncCallback extends MainApiHandler {
    final long logId;
    final Runnable onSuccess;
    final Runnable onFailure;
    final MessageSyncManager owner;

    SyncCallback(MessageSyncManager owner, long logId, Runnable onSuccess, Runnable onFailure) {
        this.owner = owner;
        this.logId = logId;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        ReadableObject jsonObject = (ReadableObject) parser;
        if (jsonObject.getBoolean(Constants.resultFlagKey)) {
            ChatLogManager logManager = new ChatLogManager(owner.chatRoom.getChatId());
            logManager.setLastUpdateSeenId(logId);
            logManager.syncAll();
            onSuccess.run();
        } else {
            // -1 is passed as the log id, and the manager's shared counter and room are used.
            owner.processItemSync(jsonObject, -1, owner.lastSyncedId, owner.chatRoom);
            onFailure.run();
        }
        return true;
    }

    @Override
    public final void onError(ReadableObject jsonObject) {
        onFailure.run();
    }
}
