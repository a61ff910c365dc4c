/*
 * Expands again any group that collapses while the widget is not foldable, so groups in a
 * non-foldable widget stay open after a collapse attempt.
 */
package com.kakao.talk.widget;

import android.widget.ExpandableListView;

final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    private final ExpandableListWidget widget;

    GroupCollapseListener(ExpandableListWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onGroupCollapse(int groupPosition) {
        if (!widget.foldable) {
            widget.listView.expandGroup(groupPosition);
        }
    }
}
