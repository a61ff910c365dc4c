/*
 * Applies a sending-status update for the open room. The manager refreshes the text view for that
 * log and reloads the chat logs once the status is Sent. The log-update event is handled in every
 * matching case.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.plusfriend.ChatRoomLoader;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.SendingStatus;

class ChatRoomMessageUpdateHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomMessageUpdateHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public void onMessage(Message message) {
        ChatSendingLog sendingLog = (ChatSendingLog) message.obj;
        // Logs for other rooms are ignored. The payload is cast directly, so it must be a
        // ChatSendingLog.
        if (sendingLog.getChatId() == this.chatRoomActivity.chatRoomManager.getChatRoomId()) {
            this.chatRoomActivity.chatRoomManager.refreshTextView(sendingLog);
            if (sendingLog != null && sendingLog.getStatus() == SendingStatus.Sent) {
                Logger.debug(sendingLog.toString());
                this.chatRoomActivity.getChatRoomManager().reloadChatLogs();
            }
            this.chatRoomActivity.handleNotification(ChatRoomLoader.logUpdateEvent);
        }
    }
}
