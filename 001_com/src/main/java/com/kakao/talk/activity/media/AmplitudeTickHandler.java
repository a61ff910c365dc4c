/*
 * Handler that, on any message, reads the fragment's current amplitude, converts it to a 0-100
 * value and sets it on the fragment's amplitude bar; the message contents are ignored.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

final class AmplitudeTickHandler
extends Handler {
    final AudioRecorderFragment fragment;

    AmplitudeTickHandler(AudioRecorderFragment audioRecorderFragment) {
        this.fragment = audioRecorderFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        double d = this.fragment.getAmplitude();
        int level = AudioRecorderFragment.amplitudeToPercent(d);
        this.fragment.amplitudeBar.setProgress(level);
    }
}
