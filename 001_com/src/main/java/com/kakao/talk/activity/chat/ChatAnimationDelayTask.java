/*
 * Second step of ChatAnimationTask, posted 300 ms after the loading animation starts; it loads the
 * chat room of the fragment that the parent task holds.
 */
package com.kakao.talk.activity.chat;

import com.kakao.skeleton.activity.BaseFragment;
import com.kakao.skeleton.activity.FragmentRunnable;

final class ChatAnimationDelayTask extends FragmentRunnable
{
    final ChatAnimationTask parent;
    
    ChatAnimationDelayTask(final ChatAnimationTask parent, final BaseFragment baseFragment) {
        super(baseFragment);
        this.parent = parent;
    }
    
    @Override
    public final void runWhenReady() {
        this.parent.chatRoomFragment.getChatRoom().load();
    }
}
