/*
 * FragmentRunnable that wraps a Runnable and runs it directly, on the calling thread, whenever the
 * FragmentRunnable base calls runWhenReady for the given fragment.
 */
package com.kakao.talk.activity.chat;

import com.kakao.skeleton.activity.BaseFragment;
import com.kakao.skeleton.activity.FragmentRunnable;

final class ChatRoomRunnableTask extends FragmentRunnable {
    final ChatRoomFragment chatFragment;
    final Runnable task;

    ChatRoomRunnableTask(ChatRoomFragment chatRoomFragment, BaseFragment baseFragment, Runnable runnable) {
        super(baseFragment);
        this.chatFragment = chatRoomFragment;
        this.task = runnable;
    }

    @Override
    public final void runWhenReady() {
        this.task.run();
    }
}
