/*
 * Stops the typing icon's frame animation and hides the icon, using INVISIBLE so the icon keeps
 * its layout space.
 */
package com.kakao.talk.activity.chat.item;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

final class StopAnimationRunnable implements Runnable {
    private TypingBanner banner;

    StopAnimationRunnable(TypingBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void run() {
        // The type check lets the icon be hidden without a failing cast when it holds a drawable
        // that is not a frame animation.
        if (this.banner.typingIcon.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) banner.typingIcon.getDrawable()).stop();
        }
        banner.typingIcon.setVisibility(View.INVISIBLE);
    }
}
