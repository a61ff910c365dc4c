/*
 * When run, posts the chat-room redraw notification without data; the stored manager reference is
 * never read here.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.chat.ChatRoomActivity;

final class ChatRoomRedrawRunnable implements Runnable {
    final MessageSyncManager owner;

    ChatRoomRedrawRunnable(MessageSyncManager messageSyncManager) {
        this.owner = messageSyncManager;
    }

    @Override
    public final void run() {
        NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.redrawNotification);
    }
}
