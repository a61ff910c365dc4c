/*
 * A timer task that forwards message 0 to the video activity's timerHandler.
 */
package com.kakao.talk.activity.media;

import java.util.TimerTask;

final class RecordTimerTask extends TimerTask {
    final RecordActivity recordActivity;

    RecordTimerTask(RecordActivity recordActivity) {
        this.recordActivity = recordActivity;
    }

    public final void run() {
        this.recordActivity.timerHandler.sendEmptyMessage(0);
    }
}
