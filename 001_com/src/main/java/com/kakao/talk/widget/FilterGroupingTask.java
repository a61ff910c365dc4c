/*
 * Builds the filtered child list for a search query and passes it to the adapter's initGrouping
 * together with the given groups and children. Items come from the widget's filterSource when it
 * holds any, and otherwise from every child of the original group lists. Each item id is tested
 * against the query at most once.
 */
package com.kakao.talk.widget;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class FilterGroupingTask implements Runnable {
    private final ExpandableListWidget widget;
    private final String query;
    private final List groups;
    private final List children;

    FilterGroupingTask(ExpandableListWidget widget, String query, List groups, List children) {
        this.widget = widget;
        this.query = query;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public final void run() {
        List<ExpandableItem> newChildItems = new ArrayList<ExpandableItem>();

        // 중복 제거용
        Set<Object> uniqIds = new HashSet<Object>();
        if (widget.filterSource != null && widget.filterSource.size() > 0) {
            for (ExpandableItem cItem : widget.filterSource) {
                // HashSet.add returns false for an id already seen, so an item listed in several
                // groups is tested only once and added once.
                if (uniqIds.add(cItem.getId())) {
                    widget.addTempListFilteredItems(cItem, newChildItems, query);
                }
            }
        } else
            for (int index = 0; index < widget.originGroupList.size(); index++) {
                for (int cIndex = 0; cIndex < widget.originChlidList.get(index).size(); cIndex++) {
                    ExpandableItem cItem = widget.originChlidList.get(index).get(cIndex);
                    if (uniqIds.add(cItem.getId())) {
                        widget.addTempListFilteredItems(cItem, newChildItems, query);
                    }
                }
            }
        // Without an adapter, the filtered list that was built is dropped.
        if (widget.getAdapter() != null) {
            widget.getAdapter().initGrouping(groups, children, newChildItems);
        }
    }
}
