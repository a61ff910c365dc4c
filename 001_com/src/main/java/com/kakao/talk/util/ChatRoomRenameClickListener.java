/*
 * Dialog click listener that sends the text typed into the EditText to ChatRoomManager as the new
 * name for the room's chat id. The result goes to a RoomRenameResultHandler built with this
 * listener, and that handler reads the room, context and callback fields from it.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.db.model.cache.ChatRoom;

final class ChatRoomRenameClickListener implements DialogInterface.OnClickListener {
    final ChatRoom room;
    final Context context;
    final Runnable onDone;
    final EditText input;

    ChatRoomRenameClickListener(ChatRoom room, Context context, Runnable onDone, EditText input) {
        this.room = room;
        this.context = context;
        this.onDone = onDone;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        ChatRoomManager.getInstance().updateChatRoomName(new RoomRenameResultHandler(this), this.room.getChatId(), this.input.getText().toString());
    }
}
