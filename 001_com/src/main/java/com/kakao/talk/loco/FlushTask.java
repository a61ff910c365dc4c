/*
 * Runnable that WatermarkBatcher schedules per chat; when its delay expires it flushes that chat's
 * pending watermarks.
 */
package com.kakao.talk.loco;

final class FlushTask implements Runnable {
    final WatermarkBatcher batcher;
    final long chatId;

    FlushTask(WatermarkBatcher batcher, long chatId) {
        this.batcher = batcher;
        this.chatId = chatId;
    }

    @Override
    public final void run() {
        this.batcher.flushChat(this.chatId);
    }
}
