/*
 * Runnable whose only work is starting the given animation drawable, so the start can be queued
 * and run later, for example posted to a view.
 */
package com.kakao.talk.activity.chat.item;

import android.graphics.drawable.AnimationDrawable;

final class BubbleAnimationStarter implements Runnable {
    private PlusAudioItem parent;
    private AnimationDrawable drawable;

    BubbleAnimationStarter(PlusAudioItem parent, AnimationDrawable drawable) {
        this.parent = parent;
        this.drawable = drawable;
    }

    public final void run() {
        drawable.start();
    }
}
