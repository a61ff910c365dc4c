package com.kakao.talk.plusfriend;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.appmanager.ChatLogCache;
import com.kakao.talk.appmanager.MessageReadTracker;
import com.kakao.talk.db.model.ChatLog;

  final class DeleteChatLogTask implements DbWriteTask {
    final ChatLog chatLog;
    final long chatLogId;
    final ChatRoomLoader3 owner;

    DeleteChatLogTask(ChatRoomLoader3 owner, ChatLog chatLog, long chatLogId) {
        this.owner = owner;
        this.chatLog = chatLog;
        this.chatLogId = chatLogId;
    }

    @Override
    public final void onComplete() {
        // An insert failure is only logged. The finally block still refreshes read state and
        // notifies observers, but only when chatLog is non-null.
        if (chatLog != null) try {
            ChatLogCache.getInstance().insertChatLog(chatLog);
        } catch (Exception e) {
            Logger.warn(e);
        } finally {
            MessageReadTracker.getInstance().refreshReadState(chatLogId);
            NotificationCenter.getInstance().notifyObservers(MessageReadTracker.DUPLICATE_KEY, chatLog);
        }
    }
}
