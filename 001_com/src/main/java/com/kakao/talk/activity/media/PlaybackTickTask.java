/*
 * A timer task that signals the audio activity's completeHandler with message 0 on each tick.
 */
package com.kakao.talk.activity.media;

import java.util.TimerTask;

final class PlaybackTickTask extends TimerTask {
    final StartTimersRunnable startRunnable;

    PlaybackTickTask(StartTimersRunnable startTimersRunnable) {
        this.startRunnable = startTimersRunnable;
    }

    public final void run() {
        // This is checked on each tick, because the handler may be cleared while the timer runs.
        if (this.startRunnable.recordAudioActivity.completeHandler != null) {
            this.startRunnable.recordAudioActivity.completeHandler.sendEmptyMessage(0);
        }
    }
}
