package com.kakao.talk.net.send;

import com.kakao.talk.image.ResponseHandler;
import com.kakao.talk.messenger.MediaUpload;
import com.kakao.talk.net.RequestSender;

final class DispatchAltTask implements Runnable {
  private ResponseHandler message;
  private ChatSendFactory sender;
  private MediaUpload attachment;

  DispatchAltTask(ChatSendFactory sender, ResponseHandler message, MediaUpload attachment) {
    this.sender = sender;
    this.message = message;
    this.attachment = attachment;
  }

  @Override
  public final void run() {
    // For a room not created yet: sends to the members (filePayload), read when the task runs.
    RequestSender.getInstance()
        .sendUpload(message, sender.filePayload, sender.chat, attachment, sender.fileInfo);
  }
}
