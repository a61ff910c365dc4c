/*
 * Expandable list variant that runs the normal over-scroll handling and then passes the vertical
 * delta, scroll position and touch flag to OverScrollHelper. This lets the wrapper's header follow
 * non-touch over-scrolls.
 */
package com.kakao.talk.activity.scheduler;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

@TargetApi(value=9)
final class OverScrollExpandableListView
extends InternalExpandableListView {
    final PullToRefreshExpandableListView pullToRefreshView2;

    public OverScrollExpandableListView(PullToRefreshExpandableListView pullToRefreshView, Context context, AttributeSet attributeSet) {
        super(pullToRefreshView, context, attributeSet);
        this.pullToRefreshView2 = pullToRefreshView;
    }

    @Override
    protected final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The platform result is computed first and returned unchanged, and the helper only moves
        // the wrapper's header.
        boolean overScrolled = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        OverScrollHelper.handleOverScroll(this.pullToRefreshView2, deltaY, scrollY, isTouchEvent);
        return overScrolled;
    }
}
