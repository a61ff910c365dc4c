/*
 * Listener for the dialog's positive button: it logs the click, then calls exitChatRoom on the
 * shared ChatRoomMediaHandler, ignoring its dialog and id arguments.
 */
package com.kakao.talk.activity.chat.ui;

import android.content.DialogInterface;

import com.kakao.skeleton.log.Logger;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final ChatRoomMediaHandler chatRoom;

    PositiveClickListener(ChatRoomMediaHandler chatRoom) {
        this.chatRoom = chatRoom;
    }

    public final void onClick(DialogInterface dialog, int id) {
        Logger.info("perform positiveClick!!!!!");
        this.chatRoom.exitChatRoom();
    }
}
