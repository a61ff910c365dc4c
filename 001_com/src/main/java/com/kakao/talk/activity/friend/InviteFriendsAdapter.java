/*
 * Renders the invite list as an expandable list of section headers and contact rows. Each contact
 * row shows a name, a subtitle taken from the alias or a fallback name, and an invite button. One
 * click listener serves every button and learns which contact was tapped from the button's tag.
 * Both row kinds recycle their views through a holder kept in the view tag.
 */
package com.kakao.talk.activity.friend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.widget.ExpandableItem;
import com.kakao.talk.widget.ExpandableListAdapter;

import java.util.List;
import org.apache.commons.lang3.StringUtils;

public final class InviteFriendsAdapter extends ExpandableListAdapter {
    final InviteFriendsListActivity activity;
    /**
     * Created once per adapter and shared by all rows, because the button tag, not the listener,
     * identifies the item.
     */
    private View.OnClickListener clickListener = new InviteFriendClickListener(this);

    public InviteFriendsAdapter(InviteFriendsListActivity activity, Context context, List groupList, List childList) {
        super(context, groupList, childList);
        this.activity = activity;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        InviteFriendHolder holder;
        View view;

        if (convertView == null) {
            holder = new InviteFriendHolder(this);
            view = inflater.inflate(R.layout.invite_list_item, null);
            BaseCompatibility.getInstance().setBackground(view,
                ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
            holder.nameView = (TextView)view.findViewById(R.id.contact_name_view);
            holder.nameView.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(
                ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
            holder.button = (Button)view.findViewById(R.id.invite_button);
            holder.subtitleView = (TextView)view.findViewById(R.id.subtitle_view);
            // The listener is set only when a row is inflated; recycled rows keep the same shared
            // listener.
            holder.button.setOnClickListener(clickListener);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (InviteFriendHolder)view.getTag();
        }

        FriendSectionItem item = (FriendSectionItem)getChild(groupPosition, childPosition);
        // The button is retagged on every bind, so a recycled button refers to the contact it now
        // shows.
        holder.button.setTag(item);

        holder.nameView.setText(item.getName());
        // A null, empty or whitespace-only alias falls back to the fallback name. For example,
        // alias " " shows the fallback name, while alias "Mom" shows Mom.
        String subtitle = StringUtils.isBlank(item.getAlias()) ? item.getFallbackName() : item.getAlias();
        holder.subtitleView.setText(subtitle);
        return view;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        InviteSectionHolder holder;
        View view;

        ExpandableItem item = (ExpandableItem)getGroup(groupPosition);
        if (convertView == null) {
            holder = new InviteSectionHolder(this);
            view = inflater.inflate(R.layout.friend_seciton_item, null);
            holder.titleView = (TextView)view.findViewById(R.id.title_view);
            holder.sectionLayout = (LinearLayout)view.findViewById(R.id.section);
            // The section sub-layout is hidden once, at inflation, and this adapter never shows it
            // again.
            holder.sectionLayout.setVisibility(View.GONE);
            holder.titleView.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(
                ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_FONT_COLOR));
            BaseCompatibility.getInstance().setBackground(view,
                ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_BG));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (InviteSectionHolder)view.getTag();
        }
        holder.titleView.setText(item.getName());
        return view;
    }
}
