package com.kakao.talk.util;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.kakao.talk.db.model.cache.ChatRoom;

/**
 * OK button of the rename dialog: the entered name becomes the room's title (an empty one brings
 * back the default name), then the caller's runnable, if any, runs.
 */
final class ChatRoomNameClickListener implements DialogInterface.OnClickListener {
    final ChatRoom chatRoom;
    final Context context;
    final Runnable runnable;
    final EditText editText;

    ChatRoomNameClickListener(ChatRoom chatRoom, Context context, Runnable runnable, EditText editText) {
        this.chatRoom = chatRoom;
        this.context = context;
        this.runnable = runnable;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.chatRoom.setTitle(this.editText.getText().toString().trim());
        if (this.runnable != null) {
            this.runnable.run();
        }
    }
}
