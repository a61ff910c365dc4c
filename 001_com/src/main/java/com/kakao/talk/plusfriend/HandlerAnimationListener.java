/*
 * Turns the end of an animation into an empty message with what 0 on the given Handler; a null
 * handler is skipped, and the start and repeat callbacks do nothing.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;
import android.view.animation.Animation;

final class HandlerAnimationListener implements Animation.AnimationListener {
    final Handler handler;

    HandlerAnimationListener(Handler handler) {
        this.handler = handler;
    }

    public final void onAnimationEnd(Animation animation) {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(0);
        }
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
