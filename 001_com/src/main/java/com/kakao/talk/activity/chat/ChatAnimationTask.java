package com.kakao.talk.activity.chat;

import android.graphics.drawable.AnimationDrawable;

import com.kakao.skeleton.activity.BaseFragment;
import com.kakao.skeleton.activity.FragmentRunnable;

/**
 * Starts the loading animation and shows the image, then loads the chat room 300 ms later.
 */
final class ChatAnimationTask extends FragmentRunnable
{
    final AnimationDrawable drawable;
    final ChatRoomFragment fragment2;
    
    ChatAnimationTask(final ChatRoomFragment fragment2, final BaseFragment baseFragment, final AnimationDrawable drawable) {
        super(baseFragment);
        this.fragment2 = fragment2;
        this.drawable = drawable;
    }
    
    @Override
    public final void runWhenReady() {
        this.drawable.start();
        this.fragment2.loadingImage.setVisibility(0);
        this.fragment2.handler.postDelayed(new ChatAnimationDelayTask(this, this.fragment2), 300L);
    }
}
