/*
 * Decides whether a seen notification should reload the chat room.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.appmanager.AppSettings;

class ChatRoomSeenHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomSeenHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public void onMessage(Message message) {
        // A ChatLog whose type AppSettings marks as skip-seen is only logged. Any other payload,
        // including null or a non-ChatLog, reloads through the manager, but only while the
        // activity is visible with the screen on.
        if ((message.obj instanceof ChatLog) && AppSettings.getInstance().isSkipSeenType(((ChatLog) message.obj).getType())) {
            ChatLog chatLog = (ChatLog) message.obj;
            Logger.error("Skip to updateSeen timer. logId:%s, message:%s", new Object[]{chatLog.getLogId(), chatLog.getMessage()});
        } else if (this.chatRoomActivity.isVisibleAndScreenOn()) {
            this.chatRoomActivity.chatRoomManager.load();
        }
    }
}
