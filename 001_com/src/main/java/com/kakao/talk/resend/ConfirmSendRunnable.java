/*
 * Runs when the user confirms the large-upload prompt in SendMessageRequest.doSend. It starts the
 * file upload through FileUploader with the send handler and upload request. It passes onConfirm,
 * the write or create-and-write runnable, for FileUploader to use with that upload.
 */
package com.kakao.talk.resend;

import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.net.UploadRequest;
import com.kakao.talk.plusfriend.FileUploader;

final class ConfirmSendRunnable implements Runnable {
    final UploadRequest attachment;
    final BaseMessageHandler sendRequest;
    final Runnable onConfirm;
    final SendMessageRequest owner;

    ConfirmSendRunnable(SendMessageRequest sendMessageRequest, BaseMessageHandler baseMessageHandler, UploadRequest uploadRequest, Runnable runnable) {
        this.owner = sendMessageRequest;
        this.sendRequest = baseMessageHandler;
        this.attachment = uploadRequest;
        this.onConfirm = runnable;
    }

    @Override
    public final void run() {
        FileUploader.getInstance().uploadFileData(this.sendRequest, this.attachment, this.onConfirm);
    }
}
