package com.kakao.talk.activity.chat.item;

import android.graphics.drawable.AnimationDrawable;

final class StopAnimationRunnable implements Runnable {
    private TypingBanner banner;

    StopAnimationRunnable(TypingBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void run() {
        // Stops only an animated drawable. The icon then becomes INVISIBLE, which keeps its space.
        if (this.banner.typingIcon.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) banner.typingIcon.getDrawable()).stop();
        }
        banner.typingIcon.setVisibility(4);
    }
}
