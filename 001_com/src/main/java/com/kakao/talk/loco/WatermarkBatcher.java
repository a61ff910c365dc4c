/*
 * Buffers watermark updates for group chats and applies each chat's batch in one ChatLogManager
 * pass followed by a single watermarkUpdatedKey notification. addWatermark and flushChat lock the
 * batcher while touching chatWatermarks and flushFutures, which FlushTask reaches from the
 * scheduler threads. run stops those threads.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.util.ExecutorFactory;
import com.kakao.skeleton.util.NamedThreadFactory;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.ChatLogManager;
import com.kakao.talk.plusfriend.ChatRoomLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Collects per-chat watermarks, keyed by user id to watermark, and applies each chat's
 * batch once. With autoFlush, a delayed job per chat does the flush; otherwise flushAll must be
 * called.
 */
public final class WatermarkBatcher implements Action {
    /**
     * Chat id to pending user-to-watermark map; a null value means no open batch, so the next
     * addWatermark starts one.
     */
    private Map<Long, Map<Long, Long>> chatWatermarks;
    private ScheduledExecutorService executor;
    /**
     * Pending flush per chat, created only in auto mode; flushChat resets a chat's entry to null
     * once it runs.
     */
    private Map<Long, ScheduledFuture<?>> flushFutures;
    private final boolean autoFlush;

    public WatermarkBatcher(boolean autoFlush) {
        this.chatWatermarks = new HashMap();
        this.autoFlush = autoFlush;
        if (autoFlush) {
            this.executor = ExecutorFactory.newScheduledExecutor(5, new NamedThreadFactory("WatermarkBatchJobThread"));
            this.flushFutures = new HashMap();
        }
    }

    /**
     * Applies each pending user watermark, syncs once and notifies with the chat id; an absent or
     * empty batch skips all three. The finally block nulls both entries even when a step throws,
     * so the next watermark opens a fresh batch and schedules a new flush.
     */
    final void flushChat(long chatId) {
        synchronized (this) {
            try {
                Map<Long, Long> watermarks = this.chatWatermarks.get(chatId);
                if (watermarks != null && watermarks.size() > 0) {
                    ChatLogManager logManager = new ChatLogManager(chatId);
                    for (Map.Entry<Long, Long> entry : watermarks.entrySet()) {
                        logManager.setWatermark(entry.getKey().longValue(), entry.getValue().longValue());
                    }
                    logManager.syncAll();
                    NotificationCenter.getInstance().notifyObservers(ChatRoomLoader.watermarkUpdatedKey, Long.valueOf(chatId));
                    watermarks.clear();
                }
            } finally {
                this.flushFutures.put(chatId, null);
                this.chatWatermarks.put(chatId, null);
            }
        }
    }

    @Override
    public final void run() {
        if (this.executor != null) {
            // In manual mode no executor was created, so run does nothing.
            this.executor.shutdown();
        }
    }

    public final void addWatermark(ChatRoom chatRoom, long userId, long watermark) {
        synchronized (this) {
            long chatId = chatRoom.getChatId();
            Map<Long, Long> watermarks = this.chatWatermarks.get(chatId);
            if (watermarks == null) {
                Map<Long, Long> newWatermarks = new HashMap<>();
                newWatermarks.put(userId, watermark);
                this.chatWatermarks.put(chatId, newWatermarks);
                if (this.autoFlush) {
                    // Larger rooms wait longer before their batch is flushed.
                    long delay;
                    // Example: 5 members wait 2000 ms, 8 members 4000 ms and 12 members 6000 ms.
                    if (chatRoom.getMemberList().size() <= 5) {
                        delay = 2000L;
                    } else if (chatRoom.getMemberList().size() <= 10) {
                        delay = 4000L;
                    } else {
                        delay = 6000L;
                    }
                    ScheduledFuture<?> future = this.flushFutures.get(chatId);
                    // Only the first watermark of a batch reaches this branch, so the delay counts
                    // from it; later ones join through the else branch without rescheduling.
                    if (future == null || future.isDone() || future.isCancelled()) {
                        ScheduledFuture<?> newFuture = this.executor.schedule(new FlushTask(this, chatId), delay, TimeUnit.MILLISECONDS);
                        this.flushFutures.put(chatId, newFuture);
                    }
                }
            } else {
                // Map is keyed by user id, so a repeat user replaces the earlier watermark.
                watermarks.put(userId, watermark);
            }
        }
    }

    public final void flushAll() {
        // Works like flushChat for every chat with an open batch and is allowed only in manual
        // mode; auto mode throws UnsupportedOperationException.
        if (!this.autoFlush) {
            for (Map.Entry<Long, Map<Long, Long>> chatEntry : this.chatWatermarks.entrySet()) {
                if (chatEntry.getValue() == null) {
                    continue;
                }
                long chatId = ((Long) chatEntry.getKey()).longValue();
                ChatLogManager logManager = new ChatLogManager((Long) chatEntry.getKey());
                for (Map.Entry<Long, Long> entry : chatEntry.getValue().entrySet()) {
                    logManager.setWatermark(((Long) entry.getKey()).longValue(), ((Long) entry.getValue()).longValue());
                }
                logManager.syncAll();
                NotificationCenter.getInstance().notifyObservers(ChatRoomLoader.watermarkUpdatedKey, Long.valueOf(chatId));
                // Setting the value of a key already present is no structural change, so the
                // entrySet iteration continues.
                this.chatWatermarks.put(Long.valueOf(chatId), null);
            }
            return;
        }
        throw new UnsupportedOperationException("only support manual mode.");
    }
}
