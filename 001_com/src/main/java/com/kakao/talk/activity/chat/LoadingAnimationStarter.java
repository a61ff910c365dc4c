/*
 * Holds the chat room fragment and the header's animation drawable; the separate BaseFragment goes
 * to the base class. runWhenReady makes the loading image visible first and only then starts the
 * drawable.
 */
package com.kakao.talk.activity.chat;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.kakao.skeleton.activity.BaseFragment;
import com.kakao.skeleton.activity.FragmentRunnable;

/**
 * Shows the list header's loading image and starts its animation, once the fragment is ready.
 */
final class LoadingAnimationStarter extends FragmentRunnable {
    final ChatRoomFragment fragment;
    final AnimationDrawable drawable;

    LoadingAnimationStarter(ChatRoomFragment fragment, BaseFragment baseFragment, AnimationDrawable drawable) {
        super(baseFragment);
        this.fragment = fragment;
        this.drawable = drawable;
    }

    @Override
    public final void runWhenReady() {
        this.fragment.loadingImage.setVisibility(View.VISIBLE);
        this.drawable.start();
    }
}
