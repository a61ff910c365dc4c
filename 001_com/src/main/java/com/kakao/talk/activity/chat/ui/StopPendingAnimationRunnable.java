/*
 * Posted by stopAnimation to stop the picture view's AnimationDrawable on the application handler.
 * It does nothing when given null.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;

final class StopPendingAnimationRunnable implements Runnable {
    final AnimationDrawable drawable;
    final TransferProgressController controller;

    StopPendingAnimationRunnable(TransferProgressController controller, AnimationDrawable drawable) {
        this.controller = controller;
        this.drawable = drawable;
    }

    public final void run() {
        if (this.drawable != null) {
            this.drawable.stop();
        }
    }
}
