/*
 * Posted by updateProgress to stop the overlay's AnimationDrawable when the progress bar takes
 * over. It does nothing when given null.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;

final class StopProgressAnimationRunnable implements Runnable {
    final AnimationDrawable drawable;
    final TransferProgressController controller;

    StopProgressAnimationRunnable(TransferProgressController controller, AnimationDrawable drawable) {
        this.controller = controller;
        this.drawable = drawable;
    }

    public final void run() {
        if (this.drawable != null) {
            this.drawable.stop();
        }
    }
}
