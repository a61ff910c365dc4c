/*
 * Runnable form of updateSlidingMenuState, so the refresh can be handed to code that takes a
 * Runnable.
 */
package com.kakao.talk.activity.chat;

final class SlidingMenuStateRunnable implements Runnable {
  SlidingMenuStateRunnable(ChatRoomActivity chatRoomActivity) {
    this.chatRoomActivity = chatRoomActivity;
  }

  @Override
  public final void run() {
    chatRoomActivity.updateSlidingMenuState();
  }

  final ChatRoomActivity chatRoomActivity;
}
