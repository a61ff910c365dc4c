/*
 * Runnable that re-applies the chat room's sliding-menu state; the call-state listener hands it to
 * the UI thread.
 */
package com.kakao.talk.activity.chat;

final class CallStateUiUpdater implements Runnable {
  CallStateUiUpdater(ChatRoomCallStateListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    listener.chatRoomActivity.updateSlidingMenuState();
  }

  final ChatRoomCallStateListener listener;
}
