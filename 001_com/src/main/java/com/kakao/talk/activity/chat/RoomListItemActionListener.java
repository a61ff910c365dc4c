/*
 * Dialog click listener that ignores which button was pressed. It always calls the activity's
 * requestChatRoomAction with the room and view captured at construction.
 */
package com.kakao.talk.activity.chat;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;

import com.kakao.talk.db.model.cache.ChatRoom;

final class RoomListItemActionListener implements OnClickListener {
    final ChatRoomListActivity activity;
    final ChatRoom room;
    final View view;

    RoomListItemActionListener(ChatRoomListActivity activity, ChatRoom room, View view) {
        this.activity = activity;
        this.room = room;
        this.view = view;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.requestChatRoomAction(this.room, this.view);
    }
}
