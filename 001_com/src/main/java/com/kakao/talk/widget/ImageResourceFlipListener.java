/*
 * Runs the second half of a flip. When the first animation ends, it sets the image view's drawable
 * resource. It then starts a FlipAnimation from 90 to 0 on flipLayout for 200 ms with
 * deceleration. The centre arguments are half of the layout's width and height.
 */
package com.kakao.talk.widget;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class ImageResourceFlipListener implements AnimationListener {
    final ImageView imageView;
    final CallInformLayout innerLayout;
    final int resourceId;
    final RelativeLayout flipLayout;

    ImageResourceFlipListener(CallInformLayout innerLayout, ImageView imageView, int resourceId, RelativeLayout flipLayout) {
        this.innerLayout = innerLayout;
        this.imageView = imageView;
        this.resourceId = resourceId;
        this.flipLayout = flipLayout;
    }

    public final void onAnimationStart(Animation animation) {
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {

        // A null image view skips both the image change and the return animation.
        if (this.imageView == null) {
            return;
        }
        this.imageView.setImageResource(this.resourceId);

        FlipAnimation flipAnimation;
        // The size is read at animation end, so the centre follows flipLayout's current
        // dimensions.
        flipAnimation = new FlipAnimation(90, 0, this.flipLayout.getWidth() / 2, this.flipLayout.getHeight() / 2);

        flipAnimation.setDuration(200);
        // Fill-after keeps the final transformation applied once the animation ends.
        flipAnimation.setFillAfter(true);
        flipAnimation.setInterpolator(new DecelerateInterpolator());
        this.flipLayout.startAnimation(flipAnimation);
    }
}
