/*
 * Launches the contact pick intent from IntentFactory with request code 7, and logs the error if
 * nothing can handle it.
 */
package com.kakao.talk.activity.media;

import android.content.ActivityNotFoundException;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.IntentFactory;

final class LaunchVideoRunnable implements Runnable {
    final PickMediaActivity pickMediaActivity;

    LaunchVideoRunnable(PickMediaActivity pickMediaActivity) {
        this.pickMediaActivity = pickMediaActivity;
    }

    public final void run() {
        try {
            // The request code 7 identifies this result in the picking activity's result handling.
            this.pickMediaActivity.startActivityForResult(IntentFactory.createContactPickIntent(), 7);
        } catch (ActivityNotFoundException e) {
            Logger.error(e);
        }
    }
}
