/*
 * Launches the image capture intent aimed at the activity's outputUri, with request code 6, and
 * logs the error if no app can handle it.
 */
package com.kakao.talk.activity.media;

import android.content.ActivityNotFoundException;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.IntentFactory;

final class LaunchGalleryRunnable implements Runnable {
    final PickMediaActivity pickMediaActivity;

    LaunchGalleryRunnable(PickMediaActivity pickMediaActivity) {
        this.pickMediaActivity = pickMediaActivity;
    }

    public final void run() {
        try {
            // outputUri must already be set, because the capture intent tells the camera where to
            // write.
            this.pickMediaActivity.startActivityForResult(IntentFactory.createImageCaptureIntent(this.pickMediaActivity.outputUri), 6);
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
        }
    }
}
