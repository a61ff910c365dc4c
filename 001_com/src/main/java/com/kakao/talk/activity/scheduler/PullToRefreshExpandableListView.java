package com.kakao.talk.activity.scheduler;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Pull-to-refresh wrapper around an ExpandableListView. From API 9 the list also hands its
 * over-scroll to the header.
 */
public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshExpandableListView(Context context, PullMode mode) {
		super(context, mode);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		if (Build.VERSION.SDK_INT >= 9) {
			return new OverScrollExpandableListView(this, context, attrs);
		}
		return new InternalExpandableListView(this, context, attrs);
	}
}
