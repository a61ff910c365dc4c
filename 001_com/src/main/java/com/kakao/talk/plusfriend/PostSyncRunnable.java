/*
 * Runs after a log sync has been applied. It saves the chat log changes and flushes the watermark
 * batcher, then, only for a JSON-based reply that returned at least one item, asks the manager to
 * sync the range from startId to endId.
 */
package com.kakao.talk.plusfriend;

import java.util.List;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.json.SourceType;
import com.kakao.talk.loco.WatermarkBatcher;

final class PostSyncRunnable implements Runnable {
    final ChatLogManager chatLogManager;
    final List items;
    final WatermarkBatcher watermarkBatcher;
    final ReadableObject response;
    final long startId;
    final long endId;
    final MessageSyncManager owner;

    PostSyncRunnable(MessageSyncManager messageSyncManager, ChatLogManager chatLogManager, WatermarkBatcher watermarkBatcher, ReadableObject response, List items, long startId, long endId) {
        this.owner = messageSyncManager;
        this.chatLogManager = chatLogManager;
        this.watermarkBatcher = watermarkBatcher;
        this.response = response;
        this.items = items;
        this.startId = startId;
        this.endId = endId;
    }

    @Override
    public final void run() {
        this.chatLogManager.syncAll();
        this.watermarkBatcher.flushAll();
        // A map-based reply, or a null or empty item list, stops here with no range sync.
        if (this.response.getSourceType() == SourceType.JsonBased && this.items != null && this.items.size() > 0) {
            this.owner.syncRange(this.startId, this.endId);
        }
    }
}
