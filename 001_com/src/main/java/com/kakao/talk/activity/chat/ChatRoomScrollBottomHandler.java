/*
 * Switches to always-scroll transcript mode when the notified chat log is the fragment's last one,
 * so the list follows it to the bottom.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;
import android.widget.AbsListView;

import com.kakao.skeleton.util.Cancelable;
import com.kakao.skeleton.util.NotificationHandler;
import com.kakao.talk.db.model.ChatLog;

/**
 * message.obj must be a ChatLog. Only the newest log changes transcript mode.
 */
final class ChatRoomScrollBottomHandler extends NotificationHandler
{
    final ChatRoomFragment fragment;
    
    ChatRoomScrollBottomHandler(final ChatRoomFragment fragment, final Cancelable cancelable) {
        super(cancelable);
        this.fragment = fragment;
    }
    
    @Override
    public final void onMessage(final Message message) {
        // An older log leaves the current transcript mode unchanged; a null obj throws
        // NullPointerException.
        if (((ChatLog)message.obj).getLogId() == this.fragment.getLastLogId()) {
            this.fragment.setTranscriptModeSafe(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }
    }
}
