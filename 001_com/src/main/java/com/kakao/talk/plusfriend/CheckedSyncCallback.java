/*
 * Applies the result of a checked message sync to the manager's shared lastSyncedId counter, and
 * for a watermark sync asks for the next sync from that counter. The counter is reset to 0 before
 * a valid item list is processed and set to -1 on error. A reply that is neither a valid item list
 * nor carries chat logs changes nothing.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.url.ResendPolicy;

final class CheckedSyncCallback extends MainApiHandler {
    final long logId;
    final ChatRoom chatRoom;
    final boolean isWatermarkSync;
    final MessageSyncManager owner;

    CheckedSyncCallback(MessageSyncManager owner, Handler handler, long logId, ChatRoom chatRoom, boolean isWatermarkSync) {
        super(handler);
        this.owner = owner;
        this.logId = logId;
        this.chatRoom = chatRoom;
        this.isWatermarkSync = isWatermarkSync;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        ReadableObject jsonObject = (ReadableObject) parser;
        if (ResendPolicy.isValid(jsonObject)) {
            // Resetting to 0 first means each processItemSync call below starts from a fresh
            // counter, and the watermark request then uses whatever value those calls left in it.
            this.owner.lastSyncedId.set(0);
            ReadableArray array = ResendPolicy.getItems(jsonObject);
            for (int idx = 0; idx < array.size(); idx++) {
                this.owner.processItemSync(array.getObject(idx), this.logId, this.owner.lastSyncedId, this.chatRoom);
            }
            if (this.isWatermarkSync) {
                this.owner.requestSyncAt(this.owner.lastSyncedId.get());
            }
        } else if (jsonObject.has(Constants.CHAT_LOGS)) {
            // A range answer (chat/sync/range) holds the room's logs itself, as SyncLoadHandler
            // reads it: its logs, even none, make the room load the ones it stores.
            this.owner.processItemSync(jsonObject, this.logId, this.owner.lastSyncedId, this.chatRoom);
        }
        return true;
    }

    @Override
    public final void onError(ReadableObject jsonObject) {
        // -1 marks the failed sync in the shared counter; a watermark sync then restarts from 0
        // instead of reading the counter.
        this.owner.lastSyncedId.set(-1);
        if (this.isWatermarkSync) {
            this.owner.requestSyncAt(0);
        }
    }
}
