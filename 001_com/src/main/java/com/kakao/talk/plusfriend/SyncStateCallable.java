package com.kakao.talk.plusfriend;

import android.os.Looper;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.url.ApiClient;

/**
 * Callable task that initiates a sync state request for the current log ID range.
 */
final class SyncStateCallable extends HeavyTask {
    final MessageSyncManager manager;
    private final Long lastId;
    private final Boolean force;

    SyncStateCallable(MessageSyncManager manager, Long lastId, Boolean force) {
        this.manager = manager;
        this.lastId = lastId;
        this.force = force;
    }

    @Override
    public final Object call() {
        final LogIdInfo param = manager.loadSyncState(manager.chatRoom.getChatId(), lastId);
        Logger.debug(LogCategory.LOCO, "param : %s", param);

        // This stops when the state is null or, unless force is Boolean.FALSE, when curLogId has reached
        // maxLogId. Example: cur 120 with max 120 stops; cur 100 with max 120 requests.
        if (param == null || (!(force != null && (force == null || !force)) && param.curLogId >= param.maxLogId)) {
            Logger.info(LogCategory.LOCO, "SYNCMSG:stopsync:" + param);
            return null;
        }

        SyncResultHandler requestHandler = new SyncResultHandler(this, Looper.getMainLooper(), param);
        // Requests from curLogId up to maxLogId, with the local count.
        ApiClient.requestSyncState(requestHandler, manager.chatRoom.getChatId(),
            param.curLogId, param.maxLogId, param.count);
        return null;
    }
}
