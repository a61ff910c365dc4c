/*
 * When run on whatever handler it was posted to, starts the given frame animation and then makes
 * the typing banner's icon visible.
 */
package com.kakao.talk.activity.chat.item;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

final class StartAnimationRunnable implements Runnable {
    private TypingBanner banner;
    private AnimationDrawable drawable;

    StartAnimationRunnable(TypingBanner banner, AnimationDrawable drawable) {
        this.banner = banner;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
    	drawable.start();
        banner.typingIcon.setVisibility(View.VISIBLE);
    }
}
