/*
 * Posted from onCreateView, it prepares the fragment's recorder and then starts it; a failure
 * while preparing is logged, shown as an alert and followed by stopRecording.
 */
package com.kakao.talk.activity.media;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.NotificationHelper;

final class RecordingStartRunnable implements Runnable {
    final AudioRecorderFragment fragment;

    RecordingStartRunnable(AudioRecorderFragment audioRecorderFragment) {
        this.fragment = audioRecorderFragment;
    }

    @Override
    public final void run() {
        try {
            AudioRecorderFragment.prepareRecorder(this.fragment);
        } catch (Exception e) {
            Logger.logException(e);
            NotificationHelper.showAlert(2131558494);
            this.fragment.stopRecording();
        }
        AudioRecorderFragment.startRecording(this.fragment);
    }
}
