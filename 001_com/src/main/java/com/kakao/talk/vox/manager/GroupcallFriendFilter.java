/*
 * Friend-picker check interceptor for the group-call add-friends screen that returns true for
 * every item, whichever friend is checked.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.activity.chat.ChatRoomFriendItem;
import com.kakao.talk.activity.friend.picker.ItemCheckInterceptor;

final class GroupcallFriendFilter implements ItemCheckInterceptor
{
    final GroupcallAddFriendsFragmentActivity activity;

    GroupcallFriendFilter(final GroupcallAddFriendsFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean interceptCheck(final ChatRoomFriendItem chatRoomFriendItem) {
        return true;
    }
}
