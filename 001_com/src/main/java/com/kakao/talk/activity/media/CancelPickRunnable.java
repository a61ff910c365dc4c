/*
 * Ends media picking as a cancel, returning a canceled result to whoever started the picking
 * activity and closing it.
 */
package com.kakao.talk.activity.media;

import android.app.Activity;

final class CancelPickRunnable implements Runnable {
    final PickMediaActivity pickMediaActivity;

    CancelPickRunnable(PickMediaActivity pickMediaActivity) {
        this.pickMediaActivity = pickMediaActivity;
    }

    public final void run() {
        // The result has to be set before finish() for the caller to receive it.
        this.pickMediaActivity.setResult(Activity.RESULT_CANCELED);
        this.pickMediaActivity.finish();
    }
}
