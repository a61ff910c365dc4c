/*
 * Closes the picking activity without setting a result, so the caller gets whatever result was set
 * earlier.
 */
package com.kakao.talk.activity.media;

final class FinishPickMediaRunnable implements Runnable {
    final PickMediaActivity pickMediaActivity;

    FinishPickMediaRunnable(PickMediaActivity pickMediaActivity) {
        this.pickMediaActivity = pickMediaActivity;
    }

    public final void run() {
        this.pickMediaActivity.finish();
    }
}
