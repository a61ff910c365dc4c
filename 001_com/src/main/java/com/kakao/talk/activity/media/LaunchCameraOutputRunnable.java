/*
 * Creates a temporary file and opens the camera so it writes the captured image there, with
 * request code 2.
 */
package com.kakao.talk.activity.media;

import android.content.ActivityNotFoundException;
import android.net.Uri;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.IntentFactory;

final class LaunchCameraOutputRunnable implements Runnable {
    final PickMediaActivity pickMediaActivity;

    LaunchCameraOutputRunnable(PickMediaActivity pickMediaActivity) {
        this.pickMediaActivity = pickMediaActivity;
    }

    public final void run() {
        try {
            // outputFile is set before launching so the result code path can find the image. It
            // stays set even if no camera activity exists.
            this.pickMediaActivity.outputFile = ApplicationHelper.getInstance().newDeletableTempFile();
            this.pickMediaActivity.startActivityForResult(IntentFactory.createImageCaptureIntent(Uri.fromFile(this.pickMediaActivity.outputFile)), 2);
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
        }
    }
}
