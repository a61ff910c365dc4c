/*
 * Builds the rows of the hidden-friends list on the recommendation row layout. Each row shows a
 * profile image, the display name and a button that opens the management menu for that friend.
 * Rows are recycled with the holder kept in the view tag. Every bind reassigns the item, the texts
 * and a new menu listener.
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

final class HiddenFriendsAdapter extends BaseFriendListAdapter {
    /**
     * Owning activity. Its inflater creates the rows, and the menu listener reaches it through
     * this field for resources and the dialog context.
     */
    final HiddenFriendsListActivity activity;

    public HiddenFriendsAdapter(HiddenFriendsListActivity activity, Context context, List allList, List groupList, List childList) {
        super(context, allList, groupList, childList);
        this.activity = activity;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        HiddenFriendViewHolder holder;

        // Inflation, theming and view lookups happen only for a fresh row; a recycled row reuses
        // the holder from its tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.friendlist_recommendation_item, null);
            BaseCompatibility.getInstance().setBackground(convertView,
                ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));

            holder = new HiddenFriendViewHolder(this);
            holder.profileImage = (ImageView)convertView.findViewById(R.id.thumb_view);
            holder.nameView = (TextView)convertView.findViewById(R.id.name_view);
            holder.nameView.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(
                ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
            holder.button = (Button)convertView.findViewById(R.id.operation_button);
            convertView.setTag(holder);
        } else {
            holder = (HiddenFriendViewHolder)convertView.getTag();
        }
        // Every child here is assumed to be a friend item; any other type fails this cast.
        holder.item = (FriendListFriendItem)childList.get(groupPosition).get(childPosition);
        Friend friend = ((FriendListFriendItem)holder.item).getFriend2();

        loadProfileImage(holder);
        holder.nameView.setText(friend.getDisplayName());
        holder.button.setText(R.string.button_for_view_hidden_friend);
        holder.button.setTag(convertView);
        // Each bind creates a new listener that captures the friend now in the row, so a recycled
        // button never opens the menu for the previous friend.
        holder.button.setOnClickListener(new HiddenFriendMenuClickListener(this, friend));
        return convertView;
    }
}
