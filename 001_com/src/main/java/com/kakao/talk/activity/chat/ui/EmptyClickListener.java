/*
 * Dialog click listener whose onClick does nothing with the dialog or the clicked id.
 */
package com.kakao.talk.activity.chat.ui;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    final ChatRoomMediaHandler chatRoom;

    EmptyClickListener(ChatRoomMediaHandler chatRoom) {
        this.chatRoom = chatRoom;
    }

    public final void onClick(DialogInterface dialog, int id) {
    }
}
