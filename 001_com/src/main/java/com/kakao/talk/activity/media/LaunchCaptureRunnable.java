/*
 * Launches the image pick intent with request code 5. If no activity can handle it, the exception
 * is logged as a warning.
 */
package com.kakao.talk.activity.media;

import android.content.ActivityNotFoundException;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.IntentFactory;

/**
 * Opens the image picker with request code 5, whose result is scaled and previewed.
 */
final class LaunchCaptureRunnable implements Runnable {
    final PickMediaActivity pickMediaActivity;

    LaunchCaptureRunnable(PickMediaActivity pickMediaActivity) {
        this.pickMediaActivity = pickMediaActivity;
    }

    public final void run() {
        try {
            this.pickMediaActivity.startActivityForResult(IntentFactory.createPickImageIntent(), 5);
        } catch (ActivityNotFoundException e) {
            Logger.warn(e);
        }
    }
}
