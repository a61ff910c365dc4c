/*
 * Opens a mini profile for a tapped friend in the chat picker, and records that friend in
 * currentFriend. The profile opens with request code 0, and returning true reports the tap as
 * handled.
 */
package com.kakao.talk.activity.friend.picker;

import android.content.Intent;

import com.kakao.talk.activity.friend.miniprofile.MiniProfileActivity;
import com.kakao.talk.activity.friend.miniprofile.MiniProfileType;
import com.kakao.talk.activity.chat.ChatRoomFriendItem;
import com.kakao.talk.db.model.cache.ChatMember;


final class FriendSelectionListener implements ItemCheckInterceptor {
    final ChatFriendsPickerFragmentActivity activity;

    FriendSelectionListener(final ChatFriendsPickerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean interceptCheck(final ChatRoomFriendItem currentFriend) {
        this.activity.currentFriend = currentFriend;
        // Outside a room, the friend intent with MiniProfileType.FRIEND is the one used.
        Intent intent = MiniProfileActivity.createFriendIntent(this.activity.activity, currentFriend.getId(), null, MiniProfileType.FRIEND, false, false);
        // Inside an existing room, a member-based profile intent replaces the friend intent.
        if (this.activity.chatRoom != null) {
            final ChatMember member = this.activity.chatRoom.getMemberList().getMember(currentFriend.getId());
            intent = MiniProfileActivity.createChatMemberIntentWithOptions(this.activity.activity, true, member, false);
        }
        this.activity.activity.startActivityForResult(intent, 0);
        return true;
    }
}
