/*
 * Notification handler that turns a message carrying a ChatLog into a confirm dialog, giving the
 * dialog a ChatLogSendTask whose search reports back through a new ChatRoomEventHandler.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;
import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.R;
import com.kakao.talk.db.model.ChatLog;

final class ChatMessageHandler extends NotificationHandlerBase {
    final ChatRoomActivity activity;

    ChatMessageHandler(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        // message.obj must be a ChatLog; any other type throws ClassCastException here, before any
        // dialog is shown.
        ChatLog chatLog = (ChatLog) message.obj;
        ChatRoomEventHandler handler = new ChatRoomEventHandler(this);
        this.activity.dialogHelper.showConfirm(R.string.chat_message_on_message, new ChatLogSendTask(this, handler, chatLog));
    }
}
