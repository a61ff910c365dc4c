/*
 * Notification handler registered by the media menu controller; each message, whatever its
 * contents, makes the controller recompute its footer visibility.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class ChatRoomMediaMenuHandler extends NotificationHandlerBase {
    final ChatRoomMediaMenuController controller;

    ChatRoomMediaMenuHandler(ChatRoomMediaMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onMessage(Message message) {
        controller.updateFooterVisibility();
    }
}
