/*
 * Builds the rows of the expandable settings list from the group and child lists passed to the
 * base adapter. Group rows show only a themed title. Child rows show a title, an optional summary
 * and detail, and a check box for CheckBox items. Both kinds reuse a recycled convertView through
 * a holder stored in its tag. Each child holder keeps the bound item so SettingChildClickListener
 * can read it.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.R;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.widget.ExpandableItem;
import com.kakao.talk.widget.ExpandableListAdapter;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public final class SettingExpandableAdapter extends ExpandableListAdapter {
    /**
     * This must be an Activity, because getChildView casts it to get a layout inflater.
     */
    private Context context;

    public SettingExpandableAdapter(Context context, List<ExpandableItem> groups, List<List<ExpandableItem>> children) {
        super(context, groups, children);
        this.context = context;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Every child must be a SettingChildItem. A null child returns the given convertView
        // unchanged, and that view may itself be null.
        SettingChildItem item = (SettingChildItem)this.getChild(groupPosition, childPosition);
        if (item == null) {
            return convertView;
        } else {
            ChildViewHolder holder;
            ChildViewHolder newHolder;
            if (convertView == null) {
                // The theme background, the holder lookups and the tag are set only when a view is
                // first inflated; recycled views keep them.
                convertView = ((Activity)this.context).getLayoutInflater().inflate(R.layout.setting_expandable_item, (ViewGroup)null);
                BaseCompatibility.getInstance().setBackground(convertView, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
                newHolder = new ChildViewHolder();
                newHolder.titleView = (TextView)convertView.findViewById(16908310);
                newHolder.subtitleView = (TextView)convertView.findViewById(R.id.subtitle_view_2);
                newHolder.summaryView = (TextView)convertView.findViewById(R.id.summary_view);
                newHolder.checkBox = (CheckBox)convertView.findViewById(R.id.check_box_3);
                convertView.setTag(newHolder);
                holder = newHolder;
            } else {
                newHolder = (ChildViewHolder)convertView.getTag();
                holder = newHolder;
            }

            // Rebound on every call so that a recycled row points at the item it now shows, not
            // the one it showed before.
            holder.item = item;
            holder.titleView.setText(item.getName());
            holder.titleView.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
            String summary = item.getSummary();
            // StringUtils.isEmpty is true for null and for empty text. An empty summary makes the
            // subtitle INVISIBLE, which keeps its space. An empty detail, below, is set to GONE
            // and takes no space.
            if (StringUtils.isEmpty(summary)) {
                holder.subtitleView.setVisibility(View.INVISIBLE);
            } else {
                holder.subtitleView.setText(summary);
                holder.subtitleView.setVisibility(View.VISIBLE);
            }

            String detail = item.getDetail();
            if (!StringUtils.isEmpty(detail)) {
                holder.summaryView.setVisibility(View.VISIBLE);
                holder.summaryView.setText(detail);
            } else {
                holder.summaryView.setVisibility(View.GONE);
            }

            // Only CheckBox rows show the box. For example, a Text item with checked set to true
            // still hides it.
            if (item.getType() == SettingItemType.CheckBox) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(item.isChecked());
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Every group must implement ExpandableSettingItem, as the header classes in this package
        // do.
        ExpandableSettingItem group = (ExpandableSettingItem)this.getGroup(groupPosition);
        GroupViewHolder newHolder;
        GroupViewHolder holder;
        if (convertView == null) {
            // inflater is not declared in this class; it comes from the base adapter.
            LayoutInflater layoutInflater = this.inflater;
            newHolder = new GroupViewHolder(this);
            convertView = layoutInflater.inflate(R.layout.setting_expandable_item_2, (ViewGroup)null);
            newHolder.titleView = (TextView)convertView.findViewById(R.id.title_view_2);
            Resources resources = this.context.getResources();
            BaseCompatibility.getInstance().setBackground(newHolder.titleView, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_BG));
            // Left and right padding use one dimension, and top and bottom padding use the other.
            newHolder.titleView.setPadding((int)resources.getDimension(R.dimen.setting_expandable_size), (int)resources.getDimension(R.dimen.setting_expandable_size_2), (int)resources.getDimension(R.dimen.setting_expandable_size), (int)resources.getDimension(R.dimen.setting_expandable_size_2));
            newHolder.titleView.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_FONT_COLOR));
            convertView.setTag(newHolder);
            holder = newHolder;
        } else {
            newHolder = (GroupViewHolder)convertView.getTag();
            holder = newHolder;
        }

        // Only the title text changes between binds; background, padding and color stay as set at
        // inflation.
        holder.titleView.setText(group.getName());
        return convertView;
    }
}
