package com.kakao.talk.loco;

/**
 * Runs on the scheduler's executor once the collecting delay of one chat room is over.
 */
final class WatermarkFlushTask implements Runnable {
    private final ReadWatermarkScheduler scheduler;
    private final long chatId;

    WatermarkFlushTask(final ReadWatermarkScheduler scheduler, final long chatId) {
        this.scheduler = scheduler;
        this.chatId = chatId;
    }

    @Override
    public final void run() {
        this.scheduler.flush(this.chatId);
    }
}
