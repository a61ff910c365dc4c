/*
 * Stops the given frame animation when run. The sending item it stores is not used by run.
 */
package com.kakao.talk.activity.chat.item;

import android.graphics.drawable.AnimationDrawable;

final class StopDrawableRunnable implements Runnable {
    private SendingItem owner;
    private AnimationDrawable drawable;

    StopDrawableRunnable(SendingItem owner, AnimationDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        this.drawable.stop();
    }
}
