/*
 * Spins the image one full turn every 1200 ms at constant speed, repeating from refreshing until
 * reset clears it. Pull and release leave the image still.
 */
package com.kakao.talk.activity.scheduler.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.kakao.talk.activity.scheduler.PullMode;

/**
 * Loading layout whose image spins while refreshing.
 */
public class RotateLayout extends PullLayout {
	private final Animation spin;

	public RotateLayout(Context context, PullMode pullMode, TypedArray attrs, boolean flag) {
		super(context, pullMode, attrs, flag);
		spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		spin.setInterpolator(new LinearInterpolator());
		spin.setDuration(1200);
		// With endless repeats, the spin never stops on its own; reset must follow refreshing or
		// the image keeps turning.
		spin.setRepeatCount(Animation.INFINITE);
		spin.setRepeatMode(Animation.RESTART);
	}

	@Override
	protected int getDefaultDrawableResId() {
		return android.R.drawable.ic_popup_sync;
	}

	@Override
	protected void onPullImpl() {
	}

	@Override
	protected void onReleaseImpl() {
	}

	@Override
	protected void onRefreshingImpl() {
		imageView.startAnimation(spin);
	}

	@Override
	protected void onResetImpl() {
		imageView.clearAnimation();
	}
}
