/*
 * Makes the write API call for a request that doSend finds not unsent, so it posts into the
 * existing chat. chatId, message, unreadCount and the Priority field are read from the owner when
 * run() executes. This lets it send text that doSend shortened or a translation extended.
 */
package com.kakao.talk.resend;

import com.kakao.talk.url.ApiClient;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.net.UploadRequest;

final class WriteRunnable implements Runnable {
    final UploadRequest attachment;
    final MessageType messageType;
    final BaseMessageHandler sendRequest;
    final SendMessageRequest owner;

    WriteRunnable(SendMessageRequest sendMessageRequest, BaseMessageHandler baseMessageHandler, MessageType messageType, UploadRequest uploadRequest) {
        this.owner = sendMessageRequest;
        this.sendRequest = baseMessageHandler;
        this.messageType = messageType;
        this.attachment = uploadRequest;
    }

    @Override
    public final void run() {
        ApiClient.write(this.sendRequest, this.owner.chatId, this.owner.message, this.messageType, this.owner.unreadCount, this.attachment, this.owner.attachment);
    }
}
