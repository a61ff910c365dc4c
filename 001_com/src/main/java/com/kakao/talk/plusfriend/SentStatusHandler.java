/*
 * Handler given to the slide-fade animation after a resend is declined; any message it receives
 * marks the pending log as sent and saves it, whatever the message holds.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.appmanager.SendingLogManager;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.SendingStatus;

final class SentStatusHandler extends Handler {

    final ResendCancelListener listener;

    SentStatusHandler(ResendCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message msg) {
        ChatRoomLoader loader = listener.listener.loader;
        ChatSendingLog chatLog = listener.listener.chatLog;
        chatLog.setStatus(SendingStatus.Sent);
        SendingLogManager.getInstance().saveLog(chatLog);
    }

}
