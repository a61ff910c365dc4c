/*
 * Starts the AnimationDrawable given at construction when run, so the start can be posted to a
 * handler.
 */
package com.kakao.talk.background;

import android.graphics.drawable.AnimationDrawable;

final class AnimationStarter implements Runnable {
    private AnimationDrawable animation;

    AnimationStarter(AnimationDrawable animation) {
        this.animation = animation;
    }

    @Override
    public final void run() {
        this.animation.start();
    }
}
