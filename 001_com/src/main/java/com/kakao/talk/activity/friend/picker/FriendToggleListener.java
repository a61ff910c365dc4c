/*
 * On a check tap, flips the friend item's open state, refreshes the chat picker's confirm button
 * and returns true to mark the tap as handled.
 */
package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.activity.chat.ChatRoomFriendItem;

final class FriendToggleListener implements ItemCheckInterceptor {
    final ChatFriendsPickerFragmentActivity activity;

    FriendToggleListener(final ChatFriendsPickerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean interceptCheck(final ChatRoomFriendItem chatRoomFriendItem) {
        boolean expanded = !chatRoomFriendItem.isOpen();
        chatRoomFriendItem.setExpanded(expanded);
        this.activity.updateConfirmButton();
        return true;
    }
}
