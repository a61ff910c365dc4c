/*
 * Notification handler that treats message.obj as an attach menu choice, forwards it to the
 * options menu handler's onAttachMenuClick and then closes the sliding menu.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;
import com.kakao.skeleton.util.NotificationHandlerBase;

final class ChatRoomIntHandler extends NotificationHandlerBase {
    final ChatRoomActivity activity;

    ChatRoomIntHandler(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        // A non-Integer obj throws ClassCastException here, before any menu work is done.
        int intValue = ((Integer) message.obj).intValue();
        this.activity.getOptionsMenuHandler().onAttachMenuClick(intValue);
        ((ChatRoomActivity) this.activity.activity).closeSlidingMenu();
    }
}
