/*
 * Starts audio recording timing. It stores the start timestamp and starts two timers that each
 * tick every 100 ms from now.
 */
package com.kakao.talk.activity.media;

import java.util.Timer;

final class StartTimersRunnable implements Runnable {
    final RecordAudioActivity recordAudioActivity;

    StartTimersRunnable(RecordAudioActivity recordAudioActivity) {
        this.recordAudioActivity = recordAudioActivity;
    }

    public final void run() {
        // The progress handler subtracts this timestamp from the current time to get the elapsed
        // time.
        this.recordAudioActivity.elapsedTime = System.currentTimeMillis();
        this.recordAudioActivity.recordTimer = new Timer();
        // Each Timer runs its task on its own background thread, with no delay and then every 100
        // ms.
        this.recordAudioActivity.recordTimer.schedule(new RecordTickTask(this), 0, 100);
        this.recordAudioActivity.playTimer = new Timer();
        this.recordAudioActivity.playTimer.schedule(new PlaybackTickTask(this), 0, 100);
    }
}
