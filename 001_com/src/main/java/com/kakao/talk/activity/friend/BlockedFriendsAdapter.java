/*
 * Builds each row of the blocked-friends list on the recommendation row layout. Each row shows the
 * friend's profile image and display name, and its button becomes an unblock action. Rows are
 * recycled through a view holder kept in the view's tag. Every bind installs a fresh click
 * listener for the friend now shown.
 */
package com.kakao.talk.activity.friend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.db.model.Friend;

import java.util.List;

final class BlockedFriendsAdapter extends BaseFriendListAdapter {
    /**
     * Owning activity; its layout inflater creates each new row.
     */
    final BlockedFriendsListActivity activity;

    public BlockedFriendsAdapter(BlockedFriendsListActivity activity, Context context, List allList, List groupList, List childList) {
        super(context, allList, groupList, childList);
        this.activity = activity;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        RecommendationSectionViewHolder holder;
        // Only a fresh row is inflated, themed and given a holder. A recycled row already carries
        // its holder in the tag, so the view lookups happen once per view.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.friendlist_recommendation_item, null);
            BaseCompatibility.getInstance().setBackground(convertView,
                ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));

            holder = new RecommendationSectionViewHolder(this);
            holder.profileImage = (ImageView)convertView.findViewById(R.id.thumb_view);
            holder.titleView = (TextView)convertView.findViewById(R.id.name_view);
            holder.titleView.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(
                ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
            holder.actionButton = (Button)convertView.findViewById(R.id.operation_button);
            convertView.setTag(holder);
        } else {
            holder = (RecommendationSectionViewHolder)convertView.getTag();
        }
        // Binding runs on every call, for new and recycled rows alike, so each value set below
        // overwrites what the previous friend left. The cast assumes every child in this adapter
        // is a friend item.
        holder.item = (FriendListFriendItem)childList.get(groupPosition).get(childPosition);
        Friend friend = ((FriendListFriendItem)holder.item).getFriend2();

        loadProfileImage(holder);
        holder.titleView.setText(friend.getDisplayName());
        holder.actionButton.setText(R.string.button_for_unblock_user);
        // The button carries its row view as its tag, so code that receives only the button can
        // still reach the whole row.
        holder.actionButton.setTag(convertView);
        holder.actionButton.setOnClickListener(new BlockFriendClickListener(this, friend));
        return convertView;
    }
}
