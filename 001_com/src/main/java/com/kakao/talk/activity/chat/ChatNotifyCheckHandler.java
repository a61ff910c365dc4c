/*
 * Notification handler that, on every message and regardless of its contents, re-reads the room
 * from the activity's chat room helper and sets the checkbox to the room's notify-enabled state.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;
import android.widget.CheckBox;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.db.model.cache.ChatRoom;

final class ChatNotifyCheckHandler extends NotificationHandlerBase {
    final CheckBox checkBox;
    final ChatRoomInformationActivity activity;

    ChatNotifyCheckHandler(ChatRoomInformationActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onMessage(Message msg) {
        ChatRoom chatRoom = activity.chatRoomHelper.getChatRoom();
        checkBox.setChecked(chatRoom.isNotifyEnabled());
    }

}
