/*
 * Stops the fragment's recording, then returns the display to its idle state: bar and amplitude at
 * zero, labels at 0:00 and 1:00, and the recording indicator hidden.
 */
package com.kakao.talk.activity.media;

import android.widget.TextView;
import android.view.View;

final class RecordingResetRunnable
implements Runnable {
    final AudioRecorderFragment fragment;

    RecordingResetRunnable(AudioRecorderFragment audioRecorderFragment) {
        this.fragment = audioRecorderFragment;
    }

    @Override
    public final void run() {
        this.fragment.stopRecording();
        // These views stay null until onCreateView has run, so in that case only the recorder is
        // released.
        if (this.fragment.durationBar == null || this.fragment.elapsedText == null || this.fragment.remainingText == null || this.fragment.amplitudeBar == null || this.fragment.recordingIndicator == null) {
            return;
        }
        this.fragment.durationBar.setProgress(0);
        TextView textView = this.fragment.elapsedText;
        textView.setText(AudioRecorderFragment.formatTime(0));
        textView = this.fragment.remainingText;
        textView.setText(AudioRecorderFragment.formatTime(60));
        this.fragment.amplitudeBar.setProgress(0);
        this.fragment.recordingIndicator.setVisibility(View.INVISIBLE);
    }
}
