/*
 * Moves the playback progress bar and the elapsed time text to the position in the message's what
 * code, in milliseconds.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

final class PlaybackProgressHandler extends Handler {
    final RecordAudioActivity recordAudioActivity;

    PlaybackProgressHandler(RecordAudioActivity recordAudioActivity) {
        this.recordAudioActivity = recordAudioActivity;
    }

    public final void handleMessage(Message message) {
        // Messages that arrive after playback has left the PLAYING state are ignored, so late
        // ticks do not move the bar.
        if (this.recordAudioActivity.state == RecordAudioState.PLAYING) {
            int progress = message.what;
            this.recordAudioActivity.playProgress.setProgress(progress);
            this.recordAudioActivity.currentTimeText.setText(RecordAudioActivity.formatTime(progress));
        }
    }
}
