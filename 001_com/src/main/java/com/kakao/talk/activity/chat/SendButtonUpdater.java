/*
 * Runnable that asks the chat room activity to refresh its send button each time it runs.
 */
package com.kakao.talk.activity.chat;

final class SendButtonUpdater implements Runnable {
  SendButtonUpdater(ChatRoomActivity chatRoomActivity) {
    this.chatRoomActivity = chatRoomActivity;
  }

  @Override
  public final void run() {
    chatRoomActivity.updateSendButton();
  }

  final ChatRoomActivity chatRoomActivity;
}
