/*
 * Handler for GoogleMapActivity on the looper of the thread that creates it; Runnables posted to
 * it still run, because they bypass handleMessage.
 */
package com.kakao.talk.activity.media.location;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
    final GoogleMapActivity activity;

    UpdateHandler(GoogleMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Messages are ignored.
    }
}
