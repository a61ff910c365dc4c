package com.kakao.talk.activity.media;

import android.content.ActivityNotFoundException;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.IntentFactory;

/**
 * Opens the image picker with request code 1.
 */
final class LaunchCaptureRunnable implements Runnable {
    final PickMediaActivity pickMediaActivity;

    LaunchCaptureRunnable(PickMediaActivity pickMediaActivity) {
        this.pickMediaActivity = pickMediaActivity;
    }

    public final void run() {
        try {
            this.pickMediaActivity.startActivityForResult(IntentFactory.createPickImageIntent(), 1);
        } catch (ActivityNotFoundException e) {
            Logger.warn(e);
        }
    }
}
