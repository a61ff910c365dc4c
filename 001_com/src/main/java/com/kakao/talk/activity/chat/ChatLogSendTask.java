/*
 * Runnable that builds a MessageSyncManager for the activity's current chat room and calls its
 * search with the stored handler and the chat log's raw message. ChatMessageHandler creates it and
 * hands it to a confirm dialog.
 */
package com.kakao.talk.activity.chat;

import android.os.Handler;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.plusfriend.MessageSyncManager;

final class ChatLogSendTask implements Runnable {
    final Handler handler;
    final ChatLog message;
    final ChatMessageHandler parent;

    ChatLogSendTask(ChatMessageHandler chatMessageHandler, Handler handler, ChatLog chatLog) {
        this.parent = chatMessageHandler;
        this.handler = handler;
        this.message = chatLog;
    }

    @Override
    public final void run() {
        // The chat room is looked up when run, not when the task is built, so the room current at
        // run time is the one searched.
        new MessageSyncManager(this.parent.activity.getChatRoomManager().getChatRoom()).search(this.handler, this.message.getRawMessage());
    }
}
