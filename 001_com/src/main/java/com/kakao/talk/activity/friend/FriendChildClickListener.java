/*
 * Routes child-row clicks in the friends list by the row view's tag; only a FriendViewHolder tag
 * is handled, and its item type picks the profile screen. A friend item without a Friend, or a
 * chat item without a ChatRoom, opens nothing. Every path returns true, so the list treats each
 * child click as consumed even when no screen opens.
 */
package com.kakao.talk.activity.friend;

import android.view.View;
import android.widget.ExpandableListView;

import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.ChatRoom;

/**
 * Friend rows go to showMiniProfile and chat rows go to showChatRoomProfile.
 */
final class FriendChildClickListener implements ExpandableListView.OnChildClickListener {
    final FriendsListActivity activity;

    FriendChildClickListener(final FriendsListActivity activity) {
        super();
        this.activity = activity;
    }

    public final boolean onChildClick(final ExpandableListView expandableListView, final View view, final int groupPosition,
                                final int childPosition, final long id) {
        // Views tagged with anything else fall through to the final return.
        if (view.getTag() instanceof FriendViewHolder) {
            final FriendViewHolder holder = (FriendViewHolder) view.getTag();
            if (holder.item instanceof FriendListFriendItem) {
                final Friend friend = ((FriendListFriendItem) holder.item).getFriend2();
                if (friend != null) {
                    FriendsListActivity.showMiniProfile(this.activity, friend);
                    return true;
                }
            } else if (holder.item instanceof FriendListChatItem) {
                final ChatRoom chatRoom = ((FriendListChatItem) holder.item).getChatRoom();
                if (chatRoom != null) {
                    FriendsListActivity.showChatRoomProfile(this.activity, chatRoom);
                    return true;
                }
            }
        }
        return true;
    }
}
