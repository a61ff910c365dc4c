/*
 * Only the end callback acts; start and repeat are empty. A null step is allowed, and then ending
 * the animation does nothing.
 */
package com.kakao.talk.activity.chat;

import android.view.animation.Animation;

/**
 * Runs the given step once a notice animation has ended.
 */
final class NoticeAnimationListener implements Animation.AnimationListener {
    final NoticeLayoutController controller;
    private final Runnable onEnd;

    NoticeAnimationListener(NoticeLayoutController controller, Runnable onEnd) {
        this.controller = controller;
        this.onEnd = onEnd;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (onEnd != null) {
            onEnd.run();
        }
    }
}
