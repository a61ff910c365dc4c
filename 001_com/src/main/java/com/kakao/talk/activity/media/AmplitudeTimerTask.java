/*
 * Timer task that, each time its timer fires, sends an empty message to the fragment's amplitude
 * handler, so the bar update runs on the handler's thread rather than the timer thread.
 */
package com.kakao.talk.activity.media;

import java.util.TimerTask;

final class AmplitudeTimerTask
extends TimerTask {
    final AudioRecorderFragment fragment;

    AmplitudeTimerTask(AudioRecorderFragment audioRecorderFragment) {
        this.fragment = audioRecorderFragment;
    }

    @Override
    public final void run() {
        if (this.fragment.amplitudeHandler != null) {
            this.fragment.amplitudeHandler.sendEmptyMessage(0);
        }
    }
}
