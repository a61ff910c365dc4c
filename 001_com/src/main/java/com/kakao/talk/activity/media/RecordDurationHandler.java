/*
 * Takes the recorded audio length in milliseconds from the message's what code, caps it at 60
 * seconds and switches to PLAYING.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

final class RecordDurationHandler extends Handler {
    final RecordAudioActivity recordAudioActivity;

    RecordDurationHandler(RecordAudioActivity recordAudioActivity) {
        this.recordAudioActivity = recordAudioActivity;
    }

    public final void handleMessage(Message message) {
        this.recordAudioActivity.duration = message.what;
        // Recordings are capped at 60 seconds.
        if (this.recordAudioActivity.duration > 60000) {
            // For example, 61234 ms is stored as 60000, and 45000 is kept as is.
            this.recordAudioActivity.duration = 60000;
        }
        this.recordAudioActivity.updateState(RecordAudioState.PLAYING);
    }
}
