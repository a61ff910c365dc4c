/*
 * Handler whose message what field carries a download percentage, set directly as the progress of
 * the activity's progress dialog; VideoRequestHandler sends these messages.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

final class VideoProgressHandler
extends Handler {
    final VideoViewActivity activity;

    VideoProgressHandler(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        this.activity.progressDialog.setProgress(message.what);
    }
}
