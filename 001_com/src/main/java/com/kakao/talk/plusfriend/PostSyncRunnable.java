package com.kakao.talk.plusfriend;

import java.util.List;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.json.SourceType;
import com.kakao.talk.loco.WatermarkBatcher;

/**
 * Runs after a batch: saves logs, flushes watermarks, and then, for JSON responses that had items,
 * requests the startId..endId range.
 */
final class PostSyncRunnable implements Runnable {
    final ChatLogManager lock;
    final List items;
    final WatermarkBatcher progress;
    final ReadableObject response;
    final long startId;
    final long endId;
    final MessageSyncManager owner;

    PostSyncRunnable(MessageSyncManager messageSyncManager, ChatLogManager chatLogManager, WatermarkBatcher watermarkBatcher, ReadableObject jsonObject, List list, long j, long j2) {
        this.owner = messageSyncManager;
        this.lock = chatLogManager;
        this.progress = watermarkBatcher;
        this.response = jsonObject;
        this.items = list;
        this.startId = j;
        this.endId = j2;
    }

    @Override
    public final void run() {
        this.lock.syncAll();
        this.progress.flushAll();
        // Null or empty items, or a map-based response, skip the range request.
        if (this.response.getSourceType() == SourceType.JsonBased && this.items != null && this.items.size() > 0) {
            this.owner.syncRange(this.startId, this.endId);
        }
    }
}
