/*
 * Ends the loading animation that ChatAnimationTask starts. run stops the drawable and then
 * removes the fragment's loading image from layout, undoing both visible steps of that task.
 */
package com.kakao.talk.activity.chat;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

final class AnimationStopRunnable implements Runnable
{
    final AnimationDrawable drawable;
    final ChatRoomFragment fragment;
    
    AnimationStopRunnable(final ChatRoomFragment fragment, final AnimationDrawable drawable) {
        this.fragment = fragment;
        this.drawable = drawable;
    }
    
    @Override
    public final void run() {
        this.drawable.stop();
        this.fragment.loadingImage.setVisibility(View.GONE);
    }
}
