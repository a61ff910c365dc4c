/*
 * Forwards every notification it receives to the chat fragment's invalidateContent and ignores the
 * message contents, so the chat view is redrawn each time this handler fires.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class ChatRoomInvalidateHandler extends NotificationHandlerBase
{
    final ChatRoomFragment fragment;
    
    ChatRoomInvalidateHandler(final ChatRoomFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onMessage(final Message message) {
        this.fragment.invalidateContent();
    }
}
