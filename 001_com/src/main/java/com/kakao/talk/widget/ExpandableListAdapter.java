package com.kakao.talk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import com.kakao.skeleton.util.HangulUtils;
import com.kakao.talk.model.NamedExpandableItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the grouped lists: holds the groups and, per group, its children. Subclasses draw the
 * rows; ExpandableListWidget filters by handing in new lists through setSource.
 */
public abstract class ExpandableListAdapter extends BaseExpandableListAdapter {
    protected Context context;
    protected final LayoutInflater inflater;
    protected List<ExpandableItem> groupList;
    protected List<List<ExpandableItem>> childList;

    public ExpandableListAdapter(Context context, List<ExpandableItem> groupList, List<List<ExpandableItem>> childList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groupList = groupList != null ? groupList : new ArrayList<ExpandableItem>();
        this.childList = childList != null ? childList : new ArrayList<List<ExpandableItem>>();
    }

    public List<ExpandableItem> getGroupList() {
        return groupList;
    }

    public List<List<ExpandableItem>> getChildList() {
        return childList;
    }

    public void setSource(List<ExpandableItem> groupList, List<List<ExpandableItem>> childList) {
        this.groupList = groupList;
        this.childList = childList;
        notifyDataSetChanged();
    }

    /**
     * Adds one group per initial of the items' sorting names (the Hangul initial consonant, else the
     * upper-cased first character), after the groups already held, and fills it with the items in
     * sorted order.
     */
    public void initGrouping(List<? extends ExpandableItem> items) {
        group(items, groupList, childList);
        notifyDataSetChanged();
    }

    /**
     * Groups the items of a search into the given lists the same way; the adapter is not changed,
     * so this may run off the main thread.
     */
    public void initGrouping(List<ExpandableItem> groups, List<List<ExpandableItem>> children, List<ExpandableItem> items) {
        group(items, groups, children);
    }

    private static void group(List<? extends ExpandableItem> items, List<ExpandableItem> groups, List<List<ExpandableItem>> children) {
        List<ExpandableItem> sorted = new ArrayList<ExpandableItem>(items);
        Collections.sort(sorted, new Comparator<ExpandableItem>() {
            @Override
            public int compare(ExpandableItem a, ExpandableItem b) {
                return String.valueOf(a.getPhoneticNameForSorting()).compareToIgnoreCase(String.valueOf(b.getPhoneticNameForSorting()));
            }
        });
        Map<String, List<ExpandableItem>> sections = new LinkedHashMap<String, List<ExpandableItem>>();
        for (ExpandableItem item : sorted) {
            String section = String.valueOf(HangulUtils.getInitialConsonant(item.getPhoneticNameForSorting())).toUpperCase();
            List<ExpandableItem> members = sections.get(section);
            if (members == null) {
                members = new ArrayList<ExpandableItem>();
                sections.put(section, members);
            }
            members.add(item);
        }
        for (Map.Entry<String, List<ExpandableItem>> entry : sections.entrySet()) {
            groups.add(new NamedExpandableItem(entry.getKey()));
            children.add(entry.getValue());
        }
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= childList.size() || childList.get(groupPosition) == null) {
            return 0;
        }
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
