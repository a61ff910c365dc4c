/*
 * Posted by BroadcastProgressDialog 200 ms after it builds its content, this starts the loading
 * icon's frame animation; a null drawable is skipped.
 */
package com.kakao.talk.activity.friend.picker;

import android.graphics.drawable.AnimationDrawable;

final class LoadingAnimationStartTask implements Runnable {
    final AnimationDrawable animation;
    final BroadcastProgressDialog owner;

    LoadingAnimationStartTask(final BroadcastProgressDialog owner, final AnimationDrawable animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public final void run() {
        if (animation != null) {
            animation.start();
        }
    }
}
