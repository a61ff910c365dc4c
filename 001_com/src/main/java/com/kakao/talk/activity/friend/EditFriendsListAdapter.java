/*
 * Binds each child row of the edit-friends expandable list to a friend, using the list data,
 * inflater and profile image loading from BaseFriendListAdapter. getChildView inflates a row only
 * when no recycled view is offered and caches the row's views in an EditFriendChildViewHolder
 * stored as the row's tag. It then refreshes the name, background and button on every call.
 * Tapping a row's button runs an EditFriendAddClickListener for that row's friend, which reaches
 * back to the activity kept here.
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

final class EditFriendsListAdapter extends BaseFriendListAdapter {
    /**
     * Owning activity; EditFriendAddClickListener reads it to show the message and add the friend.
     */
    final EditFriendsListActivity activity;

    public EditFriendsListAdapter(EditFriendsListActivity activity,
                                  Context context, List groupList, List childList, List albumList) {
        super(context, groupList, childList, albumList);
        this.activity = activity;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        EditFriendChildViewHolder holder;

        // A new row is built only when no view is offered for reuse; recycled rows carry their
        // holder as the tag, so the view lookups are not repeated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.friend_child_edit, null);
            holder = new EditFriendChildViewHolder(this);
            holder.profileImage = (ImageView) convertView.findViewById(R.id.profile_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.name);
            holder.titleView.setTextColor(
                    ThemeManager.getInstance().getDefaultColorStateList(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
            holder.actionButton = (Button) convertView.findViewById(R.id.btn_add);
            convertView.setTag(holder);
        } else {
            holder = (EditFriendChildViewHolder) convertView.getTag();
        }

        // Every child in this adapter must be a FriendListFriendItem, because the item is cast
        // twice and any other item type throws ClassCastException here.
        holder.item = (FriendListItem) childList.get(groupPosition).get(childPosition);
        Friend friend = ((FriendListFriendItem) holder.item).getFriend2();
        loadProfileImage(holder);
        holder.titleView.setText(friend.getDisplayName());
        // Both branches set the background on every bind because rows are recycled; without the
        // else branch, a row that last showed a deactivated friend would keep the deactivated
        // look.
        if (friend.isDeactivated()) {
            convertView.setBackgroundResource(R.drawable.list_selector_background_deactivate);
        } else {
            BaseCompatibility.getInstance().setBackground(convertView,
                    ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
        }
        holder.actionButton.setText(R.string.text_for_invite);

        // A new listener replaces the old one on each bind, so a recycled row's button acts on the
        // friend it now shows, not the one it was built for.
        holder.actionButton.setTag(convertView);
        holder.actionButton.setOnClickListener(new EditFriendAddClickListener(this, friend));

        return convertView;
    }

}
