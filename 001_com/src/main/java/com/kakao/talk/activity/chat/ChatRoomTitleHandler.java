/*
 * Sets the chat room activity's title to the CharSequence carried in message.obj; any other object
 * type there fails the cast and throws.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class ChatRoomTitleHandler extends NotificationHandlerBase
{
    final ChatRoomActivity activity;
    
    ChatRoomTitleHandler(final ChatRoomActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onMessage(final Message message) {
        this.activity.setTitleText((CharSequence)message.obj);
    }
}
