/*
 * Created per leave request by ChatMenuClickListener. onClick ignores which button was pressed and
 * uses the FriendsListActivity held by that parent listener.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;

import com.kakao.talk.db.model.cache.ChatRoom;

/**
 * Confirm-dialog listener that hands the chosen room to leaveChatRoom.
 */
final class ChatRoomLeaveListener implements DialogInterface.OnClickListener {
    final ChatMenuClickListener parent;
    final ChatRoom chatRoom;

    ChatRoomLeaveListener(final ChatMenuClickListener parent, final ChatRoom chatRoom) {
        super();
        this.parent = parent;
        this.chatRoom = chatRoom;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        FriendsListActivity.leaveChatRoom(this.parent.activity, this.chatRoom);
    }
}
