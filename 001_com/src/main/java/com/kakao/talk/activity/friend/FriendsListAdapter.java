/*
 * Binds child rows of the main friends list, where each row is either a friend item or a chat
 * item. Friend rows show the profile image, name, an optional status bubble, a highlight for new
 * friends and a badge toggle. Chat rows show the chat image and a line naming the chat peer. One
 * layout and holder serve both kinds, so every bind sets each view's visibility and background
 * explicitly to undo what a recycled row showed before.
 */
package com.kakao.talk.activity.friend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.widget.ExpandableItem;

import java.util.List;
import org.apache.commons.lang3.StringUtils;

public final class FriendsListAdapter extends BaseFriendListAdapter {
    public FriendsListAdapter(Context context, List<FriendListItem> allList, List<ExpandableItem> groupList,
        List<List<ExpandableItem>> childList) {
        super(context, allList, groupList, childList, true);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        FriendViewHolder holder;
        FriendListItem item;

        // An out-of-range position is logged and answered with null instead of letting the
        // exception propagate.
        try {
            item = (FriendListItem)childList.get(groupPosition).get(childPosition);
        } catch (IndexOutOfBoundsException e) {
            Logger.error(e);
            return null;
        }

        // Theme colours and backgrounds are applied once, when the row is inflated. The holder
        // then caches the view lookups for later recycling.
        if (convertView == null) {
            view = inflater.inflate(R.layout.friends_list_item, null);
            holder = new FriendViewHolder();
            holder.profileImage = (ImageView)view.findViewById(R.id.thumb_view);
            holder.nameView = (TextView)view.findViewById(R.id.name_view);
            holder.nameView.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(
                ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
            holder.statusView = (TextView)view.findViewById(R.id.status_view);
            BaseCompatibility.getInstance().setBackground(holder.statusView,
                ThemeManager.getInstance().getDrawable2(ThemeResource.FRIENDLIST_FRIEND_STATUS_BUBBLE_BG));
            holder.statusView.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(
                ThemeResource.FRIENDLIST_ITEM_MESSAGE_FONT_COLOR));

            holder.messageView = (TextView)view.findViewById(R.id.chat_message_view);
            holder.messageView.setTextColor(ThemeManager.getInstance().getDefaultColorStateList(
                ThemeResource.GENERAL_DEFAULT_LIST_ITEM_TITLE_FONT_COLOR));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FriendViewHolder)view.getTag();
        }

        // A null child leaves the row as it was: the blank inflated layout, or whatever a recycled
        // row last showed.
        if (item == null)
            return view;

        holder.item = item;

        // Anything that is not a friend item is handled as a chat item; the chat-item cast below
        // fails for any other subclass.
        if (item instanceof FriendListFriendItem) {
            loadProfileImage(holder);
            holder.nameView.setText(item.getName());

            Friend friend = ((FriendListFriendItem)item).getFriend2();
            CharSequence styledStatus = friend.getStyledStatusMessage();
            // The bubble appears only when the styled message has non-whitespace text and the
            // friend is not deactivated. For example, a deactivated friend with status "hi" gets
            // the bubble hidden.
            if (StringUtils.isNotBlank(styledStatus) && !friend.isDeactivated()) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(styledStatus);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }
            // New friends get the blink background. The else branch restores the themed
            // background, so a recycled row does not keep the blink.
            if (friend.isBrandNew()) {
                view.setBackgroundResource(R.drawable.friends_list_item_bg_blink);
            } else {
                BaseCompatibility.getInstance().setBackground(view,
                    ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
            }
            if (friend.isPlusFriend()) {
                view.findViewById(R.id.plus_friend_badge).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.plus_friend_badge).setVisibility(View.GONE);
            }
            // Friend rows never show the chat message line.
            holder.messageView.setVisibility(View.GONE);
        } else {
            loadChatImage(holder);
            holder.nameView.setText(item.getName());

            ((FriendListChatItem)item).getChatRoom();
            holder.statusView.setVisibility(View.GONE);

            BaseCompatibility.getInstance().setBackground(view,
                ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_LIST_ITEM_BG));
            view.findViewById(R.id.plus_friend_badge).setVisibility(View.GONE);
            holder.messageView.setVisibility(View.VISIBLE);
            // The chat peer's nickname is formatted into the chat-with string resource.
            String text = context.getString(R.string.text_for_chat_with, ((FriendListChatItem)item).getChatRoom()
                .getPeer().getNickName());
            holder.messageView.setText(text);
        }
        return view;
    }
}
