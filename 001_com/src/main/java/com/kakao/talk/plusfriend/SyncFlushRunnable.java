/*
 * Runs after the parser handles a sync reply in SyncTask, and flushes the watermarks batched from
 * that reply's logs.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.loco.WatermarkBatcher;

final class SyncFlushRunnable implements Runnable {
    private final SyncTask task;
    private final WatermarkBatcher batch;

    SyncFlushRunnable(SyncTask task, WatermarkBatcher batch) {
        this.task = task;
        this.batch = batch;
    }

    @Override
    public final void run() {
        batch.flushAll();
    }
}
