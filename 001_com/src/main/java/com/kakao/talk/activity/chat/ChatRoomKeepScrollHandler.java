/*
 * Cancelable notification handler that stops the chat list from auto-scrolling. message.obj must
 * be a Long log id. Transcript mode is disabled only when that id equals the fragment's last log
 * id; any other id changes nothing.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;
import android.widget.AbsListView;

import com.kakao.skeleton.util.Cancelable;
import com.kakao.skeleton.util.NotificationHandler;

final class ChatRoomKeepScrollHandler extends NotificationHandler
{
    final ChatRoomFragment fragment;
    
    ChatRoomKeepScrollHandler(final ChatRoomFragment fragment, final Cancelable cancelable) {
        super(cancelable);
        this.fragment = fragment;
    }
    
    @Override
    public final void onMessage(final Message message) {
        if (((Long)message.obj).equals(this.fragment.getLastLogId())) {
            this.fragment.setTranscriptModeSafe(AbsListView.TRANSCRIPT_MODE_DISABLED);
        }
    }
}
