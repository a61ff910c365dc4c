/*
 * A queued write that syncs a list of chat logs through ChatLogCache, refreshes read state for the
 * room and notifies DUPLICATE_KEY observers with the whole list.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.appmanager.ChatLogCache;
import com.kakao.talk.appmanager.MessageReadTracker;

import java.util.List;

  final class SaveChatLogsTask implements DbWriteTask {
    final List chatLogs;
    final long chatRoomId;
    final ChatReplyParser owner;

    SaveChatLogsTask(ChatReplyParser owner, List chatLogs, long chatRoomId) {
        this.owner = owner;
        this.chatLogs = chatLogs;
        this.chatRoomId = chatRoomId;
    }

    @Override
    public final void write() {
        // Unlike InsertChatLogTask, an exception from the sync is not caught here, so it
        // propagates to BatchTask and ends the batch.
        if (chatLogs != null) {
            ChatLogCache.getInstance();
            ChatLogCache.syncChatLogs(chatLogs);
            MessageReadTracker.getInstance().refreshReadState(chatRoomId);
            NotificationCenter.getInstance().notifyObservers(MessageReadTracker.DUPLICATE_KEY, chatLogs);
        }
    }
}
