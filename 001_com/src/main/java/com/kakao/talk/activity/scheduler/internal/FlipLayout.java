/*
 * Adds arrow motion to PullLayout's state hooks using two 150 ms half-turns around the image
 * centre. A release turns the arrow to -180°, and a later pull turns it back. Refreshing hides the
 * arrow, and reset shows it again upright.
 */
package com.kakao.talk.activity.scheduler.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.kakao.talk.activity.scheduler.PullMode;

/**
 * Loading layout with an arrow that turns round when a release would refresh, and is hidden
 * while refreshing.
 */
public class FlipLayout extends PullLayout {
	private final Animation flip;
	private final Animation flipBack;

	public FlipLayout(Context context, PullMode pullMode, TypedArray attrs, boolean flag) {
		super(context, pullMode, attrs, flag);
		flip = createFlip(0, -180);
		flipBack = createFlip(-180, 0);
	}

	private static Animation createFlip(float from, float to) {
		Animation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(150);
		// Keeping the end angle is what leaves the arrow flipped between calls; only
		// clearAnimation in onRefreshingImpl or onResetImpl, or another turn, changes it.
		animation.setFillAfter(true);
		return animation;
	}

	@Override
	protected int getDefaultDrawableResId() {
		return pullMode == PullMode.PULL_UP_TO_REFRESH ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float;
	}

	@Override
	protected void onPullImpl() {
		// The turn back runs only when flip was the last animation started, so repeated pulls
		// before any release do not spin an arrow that already points the right way.
		if (flip != null && flip == imageView.getAnimation()) {
			imageView.startAnimation(flipBack);
		}
	}

	@Override
	protected void onReleaseImpl() {
		imageView.startAnimation(flip);
	}

	@Override
	protected void onRefreshingImpl() {
		imageView.clearAnimation();
		imageView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResetImpl() {
		imageView.clearAnimation();
		imageView.setVisibility(View.VISIBLE);
	}
}
