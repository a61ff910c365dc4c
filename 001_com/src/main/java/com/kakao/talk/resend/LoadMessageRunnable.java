package com.kakao.talk.resend;

import android.os.Handler;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.util.NotificationHelper;

import java.io.IOException;

/**
 * messageId carries the receiver id passed in by MessageSender.sendByType.
 */
final class LoadMessageRunnable implements Runnable {
    final Handler handler;
    final long messageId;
    final MessageSender sender;

    LoadMessageRunnable(MessageSender sender, Handler handler, long messageId) {
        this.sender = sender;
        this.handler = handler;
        this.messageId = messageId;
    }

    @Override
    public final void run() {
        try {
            BroadcastChatRequest broadcastChatRequest = new BroadcastChatRequest(this.handler, this.messageId, this.sender.text, this.sender.attachmentUri, this.sender.messageType);
            // Reuses the upload data captured from an earlier successful receiver.
            if (this.sender.attachment != null) {
                broadcastChatRequest.setStatistics(this.sender.attachment);
            }
            ChatSendingLog send = broadcastChatRequest.send();
            // Recorded only after send returns, so a throwing send leaves the previous currentTask
            // and chatLog.
            this.sender.currentTask = broadcastChatRequest;
            this.sender.chatLog = send;
        } catch (Exception e) {
            // the send path may throw an undeclared IOException; only that one is handled here
            if (!(e instanceof IOException)) {
                throw e;
            }
            // The handler gets message 1, as for a failed link send, so the send to the
            // receivers ends.
            Logger.error(e);
            NotificationHelper.showNetworkError();
            this.handler.sendMessage(this.handler.obtainMessage(1, null));
        }
    }
}
