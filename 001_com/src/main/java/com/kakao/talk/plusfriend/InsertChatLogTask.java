/*
 * A queued write that inserts a single chat log into ChatLogCache when BatchTask runs it, then
 * refreshes read state for the room and notifies DUPLICATE_KEY observers with the log.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.appmanager.ChatLogCache;
import com.kakao.talk.appmanager.MessageReadTracker;
import com.kakao.talk.db.model.ChatLog;

  final class InsertChatLogTask implements DbWriteTask {
    final ChatLog chatLog;
    final long chatRoomId;
    final ChatReplyParser owner;

    InsertChatLogTask(ChatReplyParser owner, ChatLog chatLog, long chatRoomId) {
        this.owner = owner;
        this.chatLog = chatLog;
        this.chatRoomId = chatRoomId;
    }

    @Override
    public final void write() {
        // The finally block refreshes and notifies even when the insert fails and is only logged;
        // a null log skips all three steps.
        if (chatLog != null) try {
            ChatLogCache.getInstance().insertChatLog(chatLog);
        } catch (Exception e) {
            Logger.warn(e);
        } finally {
            MessageReadTracker.getInstance().refreshReadState(chatRoomId);
            NotificationCenter.getInstance().notifyObservers(MessageReadTracker.DUPLICATE_KEY, chatLog);
        }
    }
}
