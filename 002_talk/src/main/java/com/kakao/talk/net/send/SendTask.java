/*
 * Post-send step run by the repository's task runner. It always ends the factory's sending state
 * first.
 */
package com.kakao.talk.net.send;

import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.messenger.ChatRoomPresenter;
import com.kakao.talk.net.ApiResponse;
import com.kakao.talk.net.ClientType;

final class SendTask implements Runnable {
  private ChatLog message;
  private ChatSendHandler handler;
  private ApiResponse request;

  SendTask(ChatSendHandler handler, ApiResponse request, ChatLog message) {
    this.handler = handler;
    this.request = request;
    this.message = message;
  }

  @Override
  public final void run() {
    handler.sender.finishSending();

    // Only a JSON-based response with a found chat log applies that log and schedules a reload of
    // the room's logs. It uses the room id that ChatSendHandler stored before queuing this task.
    if (request.getClientType() == ClientType.JsonBased && message != null) {
      handler.sender.applySentChatLog(message);
      ChatRoomPresenter.scheduleChatLogLoad(handler.sender.chatRoomId, handler.sender.context);
    }
  }
}
