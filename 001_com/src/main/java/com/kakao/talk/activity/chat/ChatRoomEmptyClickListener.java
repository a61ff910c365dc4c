/*
 * A click listener holding the chat room activity; its onClick body is empty, so a click has no
 * effect.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

class ChatRoomEmptyClickListener implements View.OnClickListener {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomEmptyClickListener(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public void onClick(View view) {

    }
}
