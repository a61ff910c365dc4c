/*
 * Posted to the application handler so the loading AnimationDrawable starts on a later pass, after
 * updateView has switched the row to its loading look.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;

final class StartAnimationTask implements Runnable {
    final VoiceMessagePlayer owner;
    final AnimationDrawable animation;

    StartAnimationTask(final VoiceMessagePlayer owner, final AnimationDrawable animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public final void run() {
        animation.start();
    }
}
