/*
 * Keeps schedule groups open. When a group collapses, the listener expands it again right away, on
 * the ExpandableListView inside the pull-to-refresh list.
 */
package com.kakao.talk.activity.scheduler;

import android.widget.ExpandableListView;

final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final ScheduleListActivity activity;

    GroupCollapseListener(final ScheduleListActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.ExpandableListView$OnGroupCollapseListener
    public final void onGroupCollapse(final int n) {
        ((ExpandableListView) this.activity.listView.getRefreshableView()).expandGroup(n);
    }
}
