/*
 * Builds a centred horizontal row: a square image 24 dp on a side, then a label, with 10 dp
 * padding. The four state calls (pullToRefresh, releaseToRefresh, refreshing, reset) each set the
 * matching label and then call the subclass hook. All labels start empty. Only setPullLabel
 * changes the visible text at once.
 */
package com.kakao.talk.activity.scheduler.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.talk.activity.scheduler.PullMode;

/**
 * Header or footer of a pull-to-refresh view: an image beside a label. The label follows the
 * state (pull, release, refreshing); subclasses animate the image.
 */
public abstract class PullLayout extends FrameLayout {
	protected final PullMode pullMode;
	protected final ImageView imageView;
	private final TextView labelView;
	private CharSequence pullLabel = "";
	private CharSequence refreshingLabel = "";
	private CharSequence releaseLabel = "";

	public PullLayout(Context context, PullMode pullMode, TypedArray attrs, boolean flag) {
		super(context);
		this.pullMode = pullMode;
		// Dips become pixels through the screen density, truncated by the cast: at density 1.5,
		// padding is 15 px and the image is 36 px.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		LinearLayout inner = new LinearLayout(context);
		inner.setOrientation(LinearLayout.HORIZONTAL);
		inner.setGravity(Gravity.CENTER);
		inner.setPadding(padding, padding, padding, padding);
		imageView = new ImageView(context);
		int size = (int) (24 * context.getResources().getDisplayMetrics().density);
		inner.addView(imageView, new LinearLayout.LayoutParams(size, size));
		labelView = new TextView(context);
		labelView.setPadding(padding, 0, 0, 0);
		inner.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		// The attribute at index 2 can supply the image. When it is absent or null, the subclass's
		// default resource is used instead.
		Drawable drawable = attrs != null && attrs.hasValue(2) ? attrs.getDrawable(2) : null;
		setLoadingDrawable(drawable != null ? drawable : context.getResources().getDrawable(getDefaultDrawableResId()));
		// This runs onResetImpl from the base constructor, before a subclass constructor has set
		// its own fields, so a subclass's onResetImpl may only touch imageView and base state.
		reset();
	}

	protected abstract int getDefaultDrawableResId();

	protected abstract void onPullImpl();

	protected abstract void onReleaseImpl();

	protected abstract void onRefreshingImpl();

	protected abstract void onResetImpl();

	/** Height of the content, measuring it first when it has not been laid out yet. */
	public final int getContentSize() {
		// A measured height of 0 means no layout pass has happened yet. Measuring with UNSPECIFIED
		// gives the natural height, at least the 24 dp image plus the top and bottom padding.
		if (getMeasuredHeight() == 0) {
			measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		}
		return getMeasuredHeight();
	}

	public final void setLoadingDrawable(Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}

	public final void setPullLabel(CharSequence label) {
		pullLabel = label;
		labelView.setText(label);
	}

	public final void setRefreshingLabel(CharSequence label) {
		// Only stored; the text changes the next time refreshing() is called.
		refreshingLabel = label;
	}

	public final void setReleaseLabel(CharSequence label) {
		releaseLabel = label;
	}

	public final void pullToRefresh() {
		labelView.setText(pullLabel);
		onPullImpl();
	}

	public final void releaseToRefresh() {
		labelView.setText(releaseLabel);
		onReleaseImpl();
	}

	public final void refreshing() {
		labelView.setText(refreshingLabel);
		onRefreshingImpl();
	}

	public final void reset() {
		// Shows the pull label again, the same text as the idle state.
		labelView.setText(pullLabel);
		onResetImpl();
	}
}
