/*
 * Runnable that passes a text message send to RequestSender. It reads the factory's textPayload,
 * chat and context when it runs, not when it is created, and passes them with its own response
 * handler and attachment.
 */
package com.kakao.talk.net.send;

import com.kakao.talk.image.ResponseHandler;
import com.kakao.talk.messenger.MediaUpload;
import com.kakao.talk.net.RequestSender;

final class DispatchTask implements Runnable {
  private ResponseHandler message;
  private ChatSendFactory sender;
  private MediaUpload attachment;

  DispatchTask(ChatSendFactory sender, ResponseHandler message, MediaUpload attachment) {
    this.sender = sender;
    this.message = message;
    this.attachment = attachment;
  }

  @Override
  public final void run() {
    RequestSender.getInstance().sendMessageLog(message, sender.textPayload, sender.chat, sender.context, attachment);
  }
}
