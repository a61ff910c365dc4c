/*
 * Expandable list that sends empty-view changes to its owning pull-to-refresh wrapper instead of
 * handling them itself, while setEmptyViewSuper still reaches the list's own handling. The wrapper
 * reference is fixed at construction.
 */
package com.kakao.talk.activity.scheduler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListView;
import com.kakao.talk.activity.scheduler.internal.EmptyViewHost;

class InternalExpandableListView
extends ExpandableListView
implements EmptyViewHost {
    final PullToRefreshExpandableListView pullToRefreshView;

    public InternalExpandableListView(PullToRefreshExpandableListView pullToRefreshView, Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.pullToRefreshView = pullToRefreshView;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }

    @Override
    public void setEmptyView(View view) {
        this.pullToRefreshView.setRefreshableEmptyView(view);
    }

    @Override
    public final void setEmptyViewSuper(View view) {
        super.setEmptyView(view);
    }
}
