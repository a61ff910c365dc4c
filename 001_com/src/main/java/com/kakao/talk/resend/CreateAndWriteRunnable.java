/*
 * Makes the create-and-write API call that doSend picks when isUnsent() is true. It runs directly
 * or through FileUploader after an upload. The user ids, message, created and cancelled values are
 * read from the owner when run() executes, not when this is built.
 */
package com.kakao.talk.resend;

import com.kakao.talk.url.ApiClient;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.net.UploadRequest;

final class CreateAndWriteRunnable implements Runnable {
    final UploadRequest attachment;
    final MessageType messageType;
    final BaseMessageHandler sendRequest;
    final SendMessageRequest owner;

    CreateAndWriteRunnable(SendMessageRequest sendMessageRequest, BaseMessageHandler baseMessageHandler, MessageType messageType, UploadRequest uploadRequest) {
        this.owner = sendMessageRequest;
        this.sendRequest = baseMessageHandler;
        this.messageType = messageType;
        this.attachment = uploadRequest;
    }

    @Override
    public final void run() {
        ApiClient.createAndWrite(this.sendRequest, this.owner.userIds, this.owner.message, this.messageType, this.attachment, this.owner.created, this.owner.cancelled);
    }
}
