/*
 * A timer task that signals the audio activity's progressHandler with message 0 on each tick.
 */
package com.kakao.talk.activity.media;

import java.util.TimerTask;

final class RecordTickTask extends TimerTask {
    final StartTimersRunnable startRunnable;

    RecordTickTask(StartTimersRunnable startTimersRunnable) {
        this.startRunnable = startTimersRunnable;
    }

    public final void run() {
        // Checked on every tick, because the handler may be cleared while the timer still runs.
        if (this.startRunnable.recordAudioActivity.progressHandler != null) {
            this.startRunnable.recordAudioActivity.progressHandler.sendEmptyMessage(0);
        }
    }
}
