/*
 * Slides a view sideways while fading it out, and can signal a Handler when the animation ends.
 */
package com.kakao.talk.plusfriend;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

public final class ViewAnimator {
    public static final void animateSlideFade(View view, Handler handler) {
        if (view != null) {
            // false lets each child animation keep its own interpolator, so only the slide uses
            // the one loaded below.
            AnimationSet animationSet = new AnimationSet(false);
            Context context = view.getContext();
            // x goes from 0.0 to 1.0 in the units chosen by the type arguments, while y stays at
            // 0, so the view moves only horizontally.
            Animation animation = new TranslateAnimation(2, 0.0f, 2, 1.0f, 2, 0.0f, 2, 0.0f);
            animation.setDuration(200);
            animation.setInterpolator(AnimationUtils.loadInterpolator(context, 17432581));
            animationSet.addAnimation(animation);
            animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(200);
            animationSet.addAnimation(animation);
            if (handler != null) {
                animationSet.setAnimationListener(new HandlerAnimationListener(handler));
            }
            // Keeps the end state, so the view stays moved and fully transparent after the 200 ms
            // run.
            animationSet.setFillAfter(true);
            view.startAnimation(animationSet);
        }
    }
}
