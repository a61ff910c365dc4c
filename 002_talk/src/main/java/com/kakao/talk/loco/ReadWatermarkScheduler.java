/*
 * Batches read-watermark updates per chat room and writes each batch in one pass. Updates for a
 * room collect in a map from member id to watermark. The first update schedules a delayed flush on
 * a five-thread executor, and later updates only add to the map. A flush writes every collected
 * watermark, syncs them, notifies listeners for that room, then clears both per-room entries so
 * the next update opens a new batch. Both methods synchronize on the scheduler.
 */
package com.kakao.talk.loco;

import com.kakao.talk.background.EventHub;
import com.kakao.talk.background.Finishable;
import com.kakao.talk.messenger.ChatRoomPresenter;
import com.kakao.talk.plusfriend.ChatLogManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class ReadWatermarkScheduler implements Finishable {
    /**
     * Maps a chat id to its member-id-to-watermark map; a null value means no batch is open for
     * that room.
     */
    private Map pending;
    /**
     * Maps a chat id to its scheduled flush future; flush resets the entry to null.
     */
    private Map futures;
    private ScheduledExecutorService executor;

    ReadWatermarkScheduler() {
        this.pending = new HashMap();
        this.futures = new HashMap();
        this.executor = Executors.newScheduledThreadPool(5);
    }

    final void flush(final long chatId) {
        synchronized (this) {
            try {
                final Map watermarks = (Map) this.pending.get(chatId);
                if (watermarks != null && watermarks.size() > 0) {
                    final ChatLogManager update = new ChatLogManager(chatId);
                    for (Map.Entry entry : (Set<Map.Entry>) watermarks.entrySet()) {
                        update.setWatermark(((Long) entry.getKey()).longValue(), ((Long) entry.getValue()).longValue());
                    }
                    update.syncAll();
                    EventHub.getInstance().notifyWith(ChatRoomPresenter.KEY_ACTION_PREF, Long.valueOf(chatId));
                    watermarks.clear();
                }
            } finally {
                // These entries are cleared even on failure, so a sync that throws drops that
                // batch instead of blocking new ones.
                this.futures.put(chatId, null);
                this.pending.put(chatId, null);
            }
        }
    }

    // Collects the watermark and schedules a flush for the chat room after 5 seconds
    public final void enqueue(final long chatId, final long memberId, final long watermark) {
        synchronized (this) {
            final Map watermarks = (Map) this.pending.get(chatId);
            if (watermarks == null) {
                final Map created = new HashMap();
                created.put(memberId, watermark);
                this.pending.put(chatId, created);
                final ScheduledFuture future = (ScheduledFuture) this.futures.get(chatId);
                // A future that is still pending means a flush is already due for this room, so no
                // second flush is scheduled.
                if (future == null || future.isDone() || future.isCancelled()) {
                    final ScheduledFuture scheduled = this.executor.schedule(new WatermarkFlushTask(this, chatId), 5000L, TimeUnit.MILLISECONDS);
                    this.futures.put(chatId, scheduled);
                }
            } else {
                // A repeated member replaces its earlier value: enqueue(7, 1, 100) then enqueue(7,
                // 1, 120) in the same window flushes 120.
                watermarks.put(memberId, watermark);
            }
        }
    }

    @Override
    public final void onFinished() {
        // Flushes already scheduled still run after shutdown, but a later enqueue that tries to
        // schedule gets a RejectedExecutionException.
        this.executor.shutdown();
    }
}
