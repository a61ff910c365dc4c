/*
 * TimerTask that reports elapsed call time: each run posts what 0, with the milliseconds since
 * construction, to the front of the controller's uiHandler queue, so every new task counts from
 * zero.
 */
package com.kakao.talk.vox.manager;

import java.util.TimerTask;

final class CallDurationTimerTask extends TimerTask {
    private final VoxCallController manager;
    private long startTime = 0;

    public CallDurationTimerTask(VoxCallController manager) {
        this.manager = manager;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public final void run() {
        this.manager.uiHandler.sendMessageAtFrontOfQueue(this.manager.uiHandler.obtainMessage(0, Long.valueOf(System.currentTimeMillis() - this.startTime)));
    }
}
