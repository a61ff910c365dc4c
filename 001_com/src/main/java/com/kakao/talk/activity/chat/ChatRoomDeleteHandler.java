/*
 * Applies a member-removal notification. message.obj must be a long[] of member ids; they are
 * removed from the activity's chat room first, and then the title and send button are refreshed to
 * match.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class ChatRoomDeleteHandler extends NotificationHandlerBase
{
    final ChatRoomActivity activity;
    
    ChatRoomDeleteHandler(final ChatRoomActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onMessage(final Message message) {
        this.activity.chatRoomManager.getChatRoom().removeMembers((long[])message.obj);
        this.activity.updateTitle();
        this.activity.updateSendButton();
    }
}
