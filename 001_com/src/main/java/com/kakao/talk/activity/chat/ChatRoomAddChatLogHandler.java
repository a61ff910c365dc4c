/*
 * Hands each notified chat log to the chat room activity. An obj that is not a ChatLog throws
 * ClassCastException at the cast, and a null obj is passed on as null.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;
import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.db.model.ChatLog;

/**
 * Passes a ChatLog from message.obj to the activity's addChatLog.
 */
final class ChatRoomAddChatLogHandler extends NotificationHandlerBase {
    final ChatRoomActivity activity;

    ChatRoomAddChatLogHandler(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        ChatLog chatLog = (ChatLog) message.obj;
        this.activity.addChatLog(chatLog);
    }
}
