/*
 * Moves the audio recorder into the PREVIEW state on any message; the what code is ignored.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

final class PreviewHandler extends Handler {
    final RecordAudioActivity recordAudioActivity;

    PreviewHandler(RecordAudioActivity recordAudioActivity) {
        this.recordAudioActivity = recordAudioActivity;
    }

    public final void handleMessage(Message message) {
        this.recordAudioActivity.updateState(RecordAudioState.PREVIEW);
    }
}
