/*
 * Posted to the application handler by TransferProgressController.showPending. With a drawable it
 * hides the count view, shows the picture view and starts the animation. It reads the controller's
 * holder when it runs, not when it is posted.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

final class ShowPendingRunnable implements Runnable {
    final AnimationDrawable drawable;
    final TransferProgressController controller;

    ShowPendingRunnable(TransferProgressController controller, AnimationDrawable drawable) {
        this.controller = controller;
        this.drawable = drawable;
    }

    public final void run() {
        if (this.drawable != null) {
            this.controller.holder.countView.setVisibility(View.GONE);
            this.controller.holder.pictureView.setVisibility(View.VISIBLE);
            this.drawable.start();
        }
    }
}
