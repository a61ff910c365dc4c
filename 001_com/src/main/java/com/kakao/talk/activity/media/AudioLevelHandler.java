/*
 * Handler that, on any message, reads the RecordAudioActivity's amplitude, converts it with that
 * activity's amplitudeToProgress and sets the result on its record progress bar.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

final class AudioLevelHandler extends Handler {
    final RecordAudioActivity activity;

    AudioLevelHandler(RecordAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        double amplitude = this.activity.getAmplitude();
        int level = RecordAudioActivity.amplitudeToProgress(amplitude);
        this.activity.recordProgress.setProgress(level);
    }
}
