/*
 * Reacts to MediaRecorder info events for the fragment's recorder; any code other than the two
 * limit codes is ignored.
 */
package com.kakao.talk.activity.media;

import android.media.MediaRecorder;

import com.kakao.talk.util.NotificationHelper;

final class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    final AudioRecorderFragment fragment;

    RecorderInfoListener(AudioRecorderFragment audioRecorderFragment) {
        this.fragment = audioRecorderFragment;
    }

    public final void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        switch (what) {
            default: {
                return;
            }
            // 800 is MediaRecorder's max-duration code: setting the counters to 60 and 0 makes the
            // duration handler take its end branch, then the display is reset.
            case 800: {
                this.fragment.elapsedText.setTag(60);
                this.fragment.remainingText.setTag(0);
                this.fragment.durationHandler.sendEmptyMessage(0);
                this.fragment.resetDisplay();
                return;
            }
            // 801, the max-file-size code, leaves the switch and reaches the alert and reset
            // below.
            case 801: 
        }
        NotificationHelper.showAlert(2131558795);
        this.fragment.resetDisplay();
    }
}
