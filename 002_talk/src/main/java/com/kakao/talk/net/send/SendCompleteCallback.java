/*
 * Deferred repository task that saves the given ChatRoom when run. ChatSendHandler queues it so an
 * existing room's updated markers are stored.
 */
package com.kakao.talk.net.send;

import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.messenger.PendingTask;

final class SendCompleteCallback implements PendingTask {
  private ChatSendHandler handler;
  private ChatRoom message;

  SendCompleteCallback(ChatSendHandler handler, ChatRoom message) {
    this.handler = handler;
    this.message = message;
  }

  @Override
  public final void execute() {
    ChatRoom.save(message);
  }
}
