/*
 * Posted by showLoading to start the overlay's AnimationDrawable on the application handler. A
 * null drawable is skipped.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;

final class StartAnimationRunnable implements Runnable {
    final AnimationDrawable drawable;
    final TransferProgressController controller;

    StartAnimationRunnable(TransferProgressController controller, AnimationDrawable drawable) {
        this.controller = controller;
        this.drawable = drawable;
    }

    public final void run() {
        if (this.drawable != null) {
            this.drawable.start();
        }
    }
}
