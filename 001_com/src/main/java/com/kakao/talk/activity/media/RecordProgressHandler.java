/*
 * On each timer tick, updates the recording progress bar and time text from the time since
 * recording started. Once past 60 seconds it stops the recorder instead.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

final class RecordProgressHandler extends Handler {
    final RecordAudioActivity recordAudioActivity;

    RecordProgressHandler(RecordAudioActivity recordAudioActivity) {
        this.recordAudioActivity = recordAudioActivity;
    }

    public final void handleMessage(Message message) {
        // Ticks are ignored unless both text views exist, the activity is active and the state is
        // RECORDING.
        if (this.recordAudioActivity.currentTimeText != null && this.recordAudioActivity.maxTimeText != null && this.recordAudioActivity.isActive() && this.recordAudioActivity.state == RecordAudioState.RECORDING) {
            // elapsedTime holds the start timestamp set in StartTimersRunnable. Starting at
            // 1000000 and ticking at 1012500 gives 12500 ms.
            int currentTimeMillis = (int) (System.currentTimeMillis() - this.recordAudioActivity.elapsedTime);
            // Stop once the 60 second limit is passed.
            if (currentTimeMillis > 60000) {
                this.recordAudioActivity.stopRecorder();
                return;
            }
            this.recordAudioActivity.playProgress.setProgress(currentTimeMillis);
            this.recordAudioActivity.currentTimeText.setText(RecordAudioActivity.formatTime(currentTimeMillis));
        }
    }
}
