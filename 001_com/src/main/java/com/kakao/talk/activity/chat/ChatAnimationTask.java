/*
 * Starts the chat loading indicator. It runs the animation, shows the fragment's loading image and
 * then posts ChatAnimationDelayTask on the fragment's handler with a 300 ms delay, so the room
 * load begins after the indicator is visible. AnimationStopRunnable undoes the first two steps.
 */
package com.kakao.talk.activity.chat;

import android.graphics.drawable.AnimationDrawable;

import com.kakao.skeleton.activity.BaseFragment;
import com.kakao.skeleton.activity.FragmentRunnable;
import android.view.View;

final class ChatAnimationTask extends FragmentRunnable
{
    final AnimationDrawable drawable;
    final ChatRoomFragment chatRoomFragment;
    
    ChatAnimationTask(final ChatRoomFragment chatRoomFragment, final BaseFragment baseFragment, final AnimationDrawable drawable) {
        super(baseFragment);
        this.chatRoomFragment = chatRoomFragment;
        this.drawable = drawable;
    }
    
    @Override
    public final void runWhenReady() {
        this.drawable.start();
        this.chatRoomFragment.loadingImage.setVisibility(View.VISIBLE);
        this.chatRoomFragment.handler.postDelayed(new ChatAnimationDelayTask(this, this.chatRoomFragment), 300L);
    }
}
