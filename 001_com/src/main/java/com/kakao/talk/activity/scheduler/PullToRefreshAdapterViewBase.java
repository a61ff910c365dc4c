/*
 * Wraps an AbsListView held by the parent class and adds pull-to-refresh behaviour based on where
 * the list is scrolled. Each constructor registers this view as the list's scroll listener. Scroll
 * events then refresh the edge indicators and are passed on to an optional outside listener.
 * Readiness to pull down or up depends on whether the adapter is empty and where the first or last
 * visible child sits. When indicators are enabled, small PullIndicatorView overlays are added to
 * the wrapper in updateUIForMode, then shown, hidden and switched as the refresh state changes. An
 * empty view can also be placed over the list inside the same wrapper.
 */
package com.kakao.talk.activity.scheduler;

import com.kakao.talk.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.kakao.talk.activity.scheduler.internal.EmptyViewHost;
import com.kakao.talk.activity.scheduler.internal.PullIndicatorView;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> implements AbsListView.OnScrollListener {

	/**
	 * End position last recorded in onScroll. It starts at -1 so the first match near the end is
	 * always recorded.
	 */
	private int lastNotifiedPosition = -1;

	private AbsListView.OnScrollListener scrollListener;
	/**
	 * onScroll runs its near-end check only while this is non-null.
	 */
	private PullRefreshHandler onPullListener;
	private PullIndicatorView pullDownIndicator, pullUpIndicator;
	private boolean indicatorsEnabled;

	private View emptyView;
	/**
	 * While true, onScrollChanged leaves the empty view where it is.
	 */
	private boolean emptyViewFixed = true;

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
		// The list holds a single scroll listener, so outside code should use scrollListener;
		// replacing this registration would stop indicator updates.
		refreshableView.setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshableView.setOnScrollListener(this);
	}

	public PullToRefreshAdapterViewBase(Context context, PullMode mode) {
		super(context, mode);
		refreshableView.setOnScrollListener(this);
	}

	private boolean hasIndicators() {
		return indicatorsEnabled && isPullToRefreshEnabled();
	}

	/**
	 * An indicator is shown only when no refresh is running and the list is at its edge. show and
	 * hide are called only when the visible state actually changes.
	 */
	private void updateIndicators() {
		if (pullDownIndicator != null) {
			if (!isRefreshing() && isReadyForPullDown()) {
				if (!pullDownIndicator.isShowing())
					pullDownIndicator.show();
			} else {
				if (pullDownIndicator.isShowing())
					pullDownIndicator.hide();
			}
		}
		if (pullUpIndicator != null) {
			if (!isRefreshing() && isReadyForPullUp()) {
				if (!pullUpIndicator.isShowing())
					pullUpIndicator.show();
			} else {
				if (pullUpIndicator.isShowing())
					pullUpIndicator.hide();
			}
		}
	}

	@Override
	final void onReleaseToRefresh() {
		super.onReleaseToRefresh();
		if (hasIndicators()) {
			switch (getCurrentMode()) {
				case PULL_DOWN_TO_REFRESH:
					pullDownIndicator.releaseToRefresh();
					break;
				case PULL_UP_TO_REFRESH:
					pullUpIndicator.releaseToRefresh();
					break;
			}
		}
	}

	@Override
	protected final void handleStyledAttributes(TypedArray a) {
		// By default, indicators are enabled when over-scroll is disabled.
		indicatorsEnabled = a.getBoolean(5, !isOverScrollEnabled());
	}

	/**
	 * A view can have only one parent, so the new empty view is detached from any old parent
	 * before being added at full size. It is made clickable so it takes touches itself. Hosts that
	 * implement EmptyViewHost receive it through setEmptyViewSuper.
	 */
	public final void setRefreshableEmptyView(View emptyView) {
		FrameLayout refreshableViewWrapper = getRefreshableViewWrapper();
		if (this.emptyView != null) {
			refreshableViewWrapper.removeView(this.emptyView);
		}
		if (null != emptyView) {
			emptyView.setClickable(true);
			ViewParent newEmptyViewParent = emptyView.getParent();
			if (null != newEmptyViewParent && newEmptyViewParent instanceof ViewGroup) {
				((ViewGroup) newEmptyViewParent).removeView(emptyView);
			}
			refreshableViewWrapper.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			if (refreshableView instanceof EmptyViewHost) {
				((EmptyViewHost) refreshableView).setEmptyViewSuper(emptyView);
			} else {
				refreshableView.setEmptyView(emptyView);
			}
			this.emptyView = emptyView;
			return;
		}
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		refreshableView.setOnItemClickListener(onItemClickListener);
	}

	public final void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	@Override
	void setRefreshingInternal(boolean doScroll) {
		super.setRefreshingInternal(doScroll);
		if (hasIndicators()) {
			updateIndicators();
		}
	}

	@Override
	final void onPullToRefresh() {
		super.onPullToRefresh();
		if (hasIndicators()) {
			switch (getCurrentMode()) {
				case PULL_DOWN_TO_REFRESH:
					pullDownIndicator.pullToRefresh();
					break;
				case PULL_UP_TO_REFRESH:
					pullUpIndicator.pullToRefresh();
					break;
			}
		}
	}

	@Override
	void onReset() {
		super.onReset();
		if (hasIndicators()) {
			updateIndicators();
		}
	}

	@Override
	protected final boolean isReadyForPullDown() {
		// With no adapter or an empty adapter, the list counts as ready in both directions.
		// Otherwise the first visible position must be 0 or 1, and the first child's top must not
		// be above the list's top.
		Adapter adapter = refreshableView.getAdapter();
		if (null == adapter || adapter.isEmpty()) {
			return true;
		} else {
			if (refreshableView.getFirstVisiblePosition() <= 1) {
				View firstVisibleChild = refreshableView.getChildAt(0);
				if (firstVisibleChild != null) {
					return firstVisibleChild.getTop() >= refreshableView.getTop();
				}
			}
		}

		return false;
	}

	@Override
	protected final boolean isReadyForPullUp() {
		Adapter adapter = refreshableView.getAdapter();
		if (null == adapter || adapter.isEmpty()) {
			return true;
		} else {
			// getChildAt counts only visible children, so the index is the offset from the first
			// visible position. For example, with 20 items, first visible 12 and last visible 19,
			// the child index is 7, and the list is ready if that child's bottom is not below the
			// list's bottom.
			int lastItemPosition = refreshableView.getCount() - 1;
			int lastVisiblePosition = refreshableView.getLastVisiblePosition();
			if (lastVisiblePosition >= lastItemPosition - 1) {
				int childIndex = lastVisiblePosition - refreshableView.getFirstVisiblePosition();
				View lastVisibleChild = refreshableView.getChildAt(childIndex);
				if (lastVisibleChild != null) {
					return lastVisibleChild.getBottom() <= refreshableView.getBottom();
				}
			}
		}
		return false;
	}

	@Override
	protected final void updateUIForMode() {
		super.updateUIForMode();
		if (hasIndicators()) {
			PullMode mode = getMode();
			FrameLayout mRefreshableViewWrapper = getRefreshableViewWrapper();
			if (mode.canPullDown() && pullDownIndicator == null) {
				pullDownIndicator = new PullIndicatorView(getContext(), PullMode.PULL_DOWN_TO_REFRESH);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
				params.rightMargin = getResources().getDimensionPixelSize(R.dimen.setting_expandable_size);
				params.gravity = 53;
				mRefreshableViewWrapper.addView(pullDownIndicator, params);
			} else if (!mode.canPullDown() && pullDownIndicator != null) {
				mRefreshableViewWrapper.removeView(pullDownIndicator);
				pullDownIndicator = null;
			}
			if (mode.canPullUp() && pullUpIndicator == null) {
				pullUpIndicator = new PullIndicatorView(getContext(), PullMode.PULL_UP_TO_REFRESH);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
				params.rightMargin = getResources().getDimensionPixelSize(R.dimen.setting_expandable_size);
				params.gravity = 85;
				mRefreshableViewWrapper.addView(pullUpIndicator, params);
			} else if (!mode.canPullUp() && pullUpIndicator != null) {
				mRefreshableViewWrapper.removeView(pullUpIndicator);
				pullUpIndicator = null;
				return;
			}
		} else {
			// With indicators off, any that exist are removed, so turning them off at runtime also
			// clears them.
			if (pullDownIndicator != null) {
				getRefreshableViewWrapper().removeView(pullDownIndicator);
				pullDownIndicator = null;
			}
			if (pullUpIndicator != null) {
				getRefreshableViewWrapper().removeView(pullUpIndicator);
				pullUpIndicator = null;
				return;
			}
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (null != onPullListener) {
			// endPosition is one past the last visible item, and the check matches when exactly
			// one item lies beyond it. For example, first 10, 9 visible and 20 in total give 19,
			// and 19 + 1 == 20. Repeated callbacks at the same position are recorded only once.
			int endPosition = firstVisibleItem + visibleItemCount;
			if (visibleItemCount > 0 && endPosition + 1 == totalItemCount) {
				if (endPosition != lastNotifiedPosition) {
					lastNotifiedPosition = endPosition;
					PullRefreshHandler pullRefreshHandler = onPullListener;
				}
			}
		}

		// Indicators are refreshed on every scroll callback, since the list's edges change as it
		// scrolls.
		if (hasIndicators()) {
			updateIndicators();
		}
		if (null != scrollListener) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (emptyView != null && !emptyViewFixed) {
			// Shifts the empty view's content by the opposite of this view's scroll offset.
			emptyView.scrollTo(-l, -t);
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state changes are only passed on to the outside listener; nothing here depends on
		// them.
		if (null != scrollListener) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
