package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.plusfriend.ChatRoomLoader;
import com.kakao.talk.db.model.SendStatus;
import com.kakao.talk.db.model.SendingLog;

class ChatRoomMessageUpdateHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomMessageUpdateHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public void onMessage(Message message) {
        SendingLog sendingLog = (SendingLog) message.obj;
        // Only logs for the open room are applied, and a null payload throws here.
        if (sendingLog.getChatRoomId() == this.chatRoomActivity.chatRoomManager.getChatRoomId()) {
            this.chatRoomActivity.chatRoomManager.refreshTextView(sendingLog);
            // Only a log that reached Sent reloads the room; every matching log still refreshes
            // its text view and the cache.
            if (sendingLog != null && sendingLog.getSendStatus() == SendStatus.Sent) {
                Logger.debug(sendingLog.toString());
                this.chatRoomActivity.getChatRoomManager().reloadChatLogs();
            }
            this.chatRoomActivity.handleNotification(ChatRoomLoader.logUpdateEvent);
        }
    }
}
