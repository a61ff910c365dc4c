/*
 * Posted by BroadcastProgressDialog.dismiss to the application handler, this stops the loading
 * icon's frame animation; a null drawable is skipped.
 */
package com.kakao.talk.activity.friend.picker;

import android.graphics.drawable.AnimationDrawable;

final class LoadingAnimationStopTask implements Runnable {
    final AnimationDrawable animation;
    final BroadcastProgressDialog owner;

    LoadingAnimationStopTask(final BroadcastProgressDialog owner, final AnimationDrawable animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public final void run() {
        if (animation != null) {
            animation.stop();
        }
    }
}
