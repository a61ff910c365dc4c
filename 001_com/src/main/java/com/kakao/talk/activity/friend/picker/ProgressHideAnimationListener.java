/*
 * Only onAnimationEnd does any work. It reads the indicator's progressBar field when the animation
 * ends, not when this listener is built.
 */
package com.kakao.talk.activity.friend.picker;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the loading bar once its fade-out has ended.
 */
final class ProgressHideAnimationListener implements Animation.AnimationListener {
    final ProgressIndicator indicator;

    ProgressHideAnimationListener(ProgressIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // A null bar is skipped, so the end callback does nothing when the indicator has no bar.
        if (indicator.progressBar != null) {
            indicator.progressBar.setVisibility(View.GONE);
        }
    }
}
