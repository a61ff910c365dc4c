/*
 * Runnable that, when run, stops the animation held by its AnimationUpdater.
 */
package com.kakao.talk.background;

final class StopRunnable implements Runnable {
    private AnimationUpdater target;

    StopRunnable(AnimationUpdater target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.animation.stop();
    }
}
