/*
 * Reacts to a sync notification whose message.obj is a Long log id; when the id matches the
 * fragment's last log id, the fragment starts its loading animation if needed.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class ChatRoomSyncHandler extends NotificationHandlerBase
{
    final ChatRoomFragment fragment;
    
    ChatRoomSyncHandler(final ChatRoomFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onMessage(final Message message) {
        if (((Long)message.obj).equals(this.fragment.getLastLogId())) {
            this.fragment.startLoadingAnimationIfNeeded();
        }
    }
}
