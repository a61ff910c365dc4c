/*
 * Launches the image pick intent with request code 1, and logs an error if no activity can handle
 * it.
 */
package com.kakao.talk.activity.media;

import android.content.ActivityNotFoundException;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.IntentFactory;

final class LaunchPickerRunnable implements Runnable {
    final PickMediaActivity pickMediaActivity;

    LaunchPickerRunnable(PickMediaActivity pickMediaActivity) {
        this.pickMediaActivity = pickMediaActivity;
    }

    public final void run() {
        try {
            // The request code lets the picking activity tell this result apart from its other
            // launches.
            this.pickMediaActivity.startActivityForResult(IntentFactory.createPickImageIntent(), 1);
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
        }
    }
}
