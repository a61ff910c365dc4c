/*
 * Timer task fired once a second by startRecording; each run sends an empty message to the
 * fragment's duration handler, which does the counter and label work on its own thread.
 */
package com.kakao.talk.activity.media;

import java.util.TimerTask;

final class DurationTimerTask
extends TimerTask {
    final AudioRecorderFragment fragment;

    DurationTimerTask(AudioRecorderFragment audioRecorderFragment) {
        this.fragment = audioRecorderFragment;
    }

    @Override
    public final void run() {
        if (this.fragment.durationHandler != null) {
            this.fragment.durationHandler.sendEmptyMessage(0);
        }
    }
}
