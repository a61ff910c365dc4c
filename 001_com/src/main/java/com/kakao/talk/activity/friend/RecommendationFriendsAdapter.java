/*
 * Shows grouped recommended friends in an expandable list for
 * EditRecommendationFriendsListActivity. Group rows show a section title. Child rows show a
 * friend's profile image and name, plus either an accept or a hide button chosen by the activity's
 * mode. Both button listeners are shared by every row and learn which friend was clicked from the
 * button's tag, which getChildView sets on each bind. Row views are reused through ChildViewHolder
 * and GroupViewHolder, stored as the views' tags.
 */
package com.kakao.talk.activity.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.imageloader.ImageLoader;
import com.kakao.talk.util.DefaultImageOptions;
import com.kakao.talk.widget.ExpandableItem;
import com.kakao.talk.widget.ExpandableListAdapter;

import java.util.List;

public final class RecommendationFriendsAdapter extends ExpandableListAdapter {
    final ImageLoader imageLoader;
    final EditRecommendationFriendsListActivity activity;
    /**
     * One listener instance serves all rows. It reads the friend from the clicked button's tag
     * instead of holding one itself.
     */
    private View.OnClickListener acceptListener = new FriendAcceptClickListener(this);
    private View.OnClickListener hideListener = new FriendHideClickListener(this);

    public RecommendationFriendsAdapter(EditRecommendationFriendsListActivity activity_, Context context, List groups, List children) {
        super(context, groups, children);
        this.activity = activity_;
        this.imageLoader = DefaultImageOptions.profileImageOptions();
    }

    /**
     * The child view type is the group's id, so all children of a group share one type. Because
     * getChildTypeCount returns 2, group ids must be 0 or 1, the valid view type range.
     */
    public final int getChildType(int groupPosition, int childPosition) {
        return (int) ((ExpandableItem) getGroup(groupPosition)).getId();
    }

    public final int getChildTypeCount() {
        return 2;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        View v;
        // Theme colors, background, listeners and the holder are set only when a new row is
        // inflated. A recycled row keeps them and is only rebound below.
        if (convertView == null) {
            v = this.activity.getLayoutInflater().inflate(R.layout.recommendation_friend_list_item, null);
            holder = new ChildViewHolder(this);
            holder.profileImage = (ImageView) v.findViewById(R.id.friend_list_item_profile_image);
            holder.nameText = (TextView) v.findViewById(R.id.friend_list_item_text);
            holder.nameText.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
            holder.hideButton = (Button) v.findViewById(R.id.friend_hide_button);
            holder.hideButton.setOnClickListener(this.hideListener);
            holder.acceptButton = (Button) v.findViewById(R.id.friend_accept_button);
            holder.acceptButton.setOnClickListener(this.acceptListener);
            BaseCompatibility.getInstance().setBackground(v, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
            v.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
            v = convertView;
        }
        // Children must be FriendListFriendItem, or this cast fails.
        Friend item = ((FriendListFriendItem) getChild(groupPosition, childPosition)).getFriend2();
        this.imageLoader.load(holder.profileImage, item.getProfileImageUrl());
        holder.nameText.setText(item.getDisplayName());
        holder.friend = item;
        // Mode 0 shows only the accept button; any other mode shows only the hide button. Both
        // visibilities are set on every bind, because a recycled row may still show the other
        // button. The visible button gets the friend as its tag so the shared listener knows whom
        // to act on.
        if (this.activity.mode == 0) {
            holder.hideButton.setVisibility(View.GONE);
            holder.acceptButton.setVisibility(View.VISIBLE);
            holder.acceptButton.setTag(item);
            return v;
        }
        holder.acceptButton.setVisibility(View.GONE);
        holder.hideButton.setVisibility(View.VISIBLE);
        holder.hideButton.setTag(item);
        return v;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        ExpandableItem group = (ExpandableItem) getGroup(groupPosition);
        View v;
        if (convertView == null) {
            LayoutInflater layoutInflater = this.inflater;
            GroupViewHolder groupViewHolder = new GroupViewHolder(this);
            v = layoutInflater.inflate(R.layout.section_list_item, null);
            groupViewHolder.titleText = (TextView) v.findViewById(R.id.text);
            groupViewHolder.sectionLine = (LinearLayout) v.findViewById(R.id.section_line);
            // The section line is hidden once, at inflation, and this adapter never shows it
            // again.
            groupViewHolder.sectionLine.setVisibility(View.GONE);
            groupViewHolder.titleText.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_FONT_COLOR));
            BaseCompatibility.getInstance().setBackground(v, ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_SECTION_HEADER_BG));
            v.setTag(groupViewHolder);
            holder = groupViewHolder;
        } else {
            v = convertView;
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The title is rebound on every call, so a recycled header shows its new group's name.
        holder.titleText.setText(group.getName());
        return v;
    }
}
