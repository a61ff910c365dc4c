/*
 * Arrow that stays GONE until show() is called, and is rotated by releaseToRefresh and
 * pullToRefresh. Each turn takes 150 ms and holds its end angle. Show and hide clear any rotation,
 * so the arrow is upright each time it appears.
 */
package com.kakao.talk.activity.scheduler.internal;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kakao.talk.activity.scheduler.PullMode;

/**
 * Small arrow at the edge of a list that can be pulled. It turns round when a release would
 * refresh.
 */
public class PullIndicatorView extends FrameLayout {
	private final ImageView arrowView;
	private final Animation turn;
	private final Animation turnBack;

	public PullIndicatorView(Context context, PullMode mode) {
		super(context);
		arrowView = new ImageView(context);
		// Pull-up mode shows the up arrow; every other mode shows the down arrow.
		arrowView.setImageResource(mode == PullMode.PULL_UP_TO_REFRESH ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
		addView(arrowView);
		turn = createTurn(0, -180);
		turnBack = createTurn(-180, 0);
		setVisibility(View.GONE);
	}

	private static Animation createTurn(float from, float to) {
		Animation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(150);
		animation.setFillAfter(true);
		return animation;
	}

	/**
	 * Hidden means GONE here, so the view takes no layout space, and only VISIBLE counts as
	 * showing.
	 */
	public final boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	public final void show() {
		arrowView.clearAnimation();
		setVisibility(View.VISIBLE);
	}

	public final void hide() {
		arrowView.clearAnimation();
		setVisibility(View.GONE);
	}

	public final void releaseToRefresh() {
		arrowView.startAnimation(turn);
	}

	public final void pullToRefresh() {
		arrowView.startAnimation(turnBack);
	}
}
