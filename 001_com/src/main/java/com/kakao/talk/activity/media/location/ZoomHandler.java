/*
 * Handler that makes GoogleMapActivity refresh its zoom buttons on every message, whatever the
 * message holds.
 */
package com.kakao.talk.activity.media.location;

import android.os.Handler;
import android.os.Message;

final class ZoomHandler extends Handler {
    final GoogleMapActivity activity;

    ZoomHandler(GoogleMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.updateZoomButtons();
    }
}
