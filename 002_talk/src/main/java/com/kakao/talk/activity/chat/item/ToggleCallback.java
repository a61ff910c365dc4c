/*
 * Completion callback for a notification toggle request: it refreshes the channel at the chat
 * log's timestamp, then turns the room's notifications on unless the task was silent, and
 * refreshes the options menu.
 */
package com.kakao.talk.activity.chat.item;

import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

final class ToggleCallback extends ErrorReporter {
    private SetNotifyTask parent;

    ToggleCallback(SetNotifyTask parent) {
        super(true);
        this.parent = parent;
    }

    public final boolean onEvent(ApiResponse response) {
        parent.channel.refresh(parent.chatLog.getTimestamp());
        ChatRoom chatRoom = parent.channel.getChatRoom();
        if (chatRoom != null) {
            boolean notificationOn;
            if (!parent.silent) {
                notificationOn = true;
            } else {
                notificationOn = false;
            }
            chatRoom.setNotificationOn(notificationOn);
            parent.host.activity.supportInvalidateOptionsMenu();
        }
        // Returns true even when the channel has no chat room, in which case only the refresh
        // happens.
        return true;
    }
}
