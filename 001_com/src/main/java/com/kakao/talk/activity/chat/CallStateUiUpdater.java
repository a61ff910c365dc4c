package com.kakao.talk.activity.chat;

/**
 * Applies the sliding-menu state on the UI thread after a call-state change.
 */
final class CallStateUiUpdater implements Runnable {
  CallStateUiUpdater(ChatRoomCallStateListener paramListener) {
    this.listener = paramListener;
  }

  @Override
  public final void run() {
    listener.chatRoomActivity.updateSlidingMenuState();
  }

  final ChatRoomCallStateListener listener;
}
