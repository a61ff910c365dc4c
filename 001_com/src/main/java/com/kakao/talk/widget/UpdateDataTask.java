/*
 * Puts new group and child lists into an ExpandableListWidget's adapter and side indexer, posts
 * any pending search event again through the widget's handler, signals a content change and
 * expands the list. It does nothing when the widget's me field is null or filterCleared is set.
 */
package com.kakao.talk.widget;

import java.util.List;

final class UpdateDataTask implements Runnable {
    private final ExpandableListWidget widget;
    private final List groups;
    private final List children;

    UpdateDataTask(ExpandableListWidget widget, List groups, List children) {
        this.widget = widget;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public final void run() {
        if (widget.me == null || widget.filterCleared) {
            return;
        }
        widget.adapter.setSource(groups, children);
        widget.sideIndexer.setGroupData(groups);
        if (widget.searchEvent != null) {
            widget.searchEvent.isSearching = true;
            widget.handler.post(widget.searchEvent);
        }
        widget.me.onContentChanged();
        widget.expandList();
    }
}
