/*
 * Refreshes the chat room screen in a fixed order: background, general UI, plus-chat UI, then
 * sliding-menu state. Last, it toggles the side menu open when openSideMenuOnStart is set.
 */
package com.kakao.talk.activity.chat;

final class ChatRoomUiRefresher implements Runnable {
  ChatRoomUiRefresher(ChatRoomActivity chatRoomActivity) {
    this.chatRoomActivity = chatRoomActivity;
  }

  @Override
  public final void run() {
    chatRoomActivity.updateBackground();
    chatRoomActivity.updateUI();
    chatRoomActivity.setupPlusChatUi();
    chatRoomActivity.updateSlidingMenuState();
    if (chatRoomActivity.openSideMenuOnStart) chatRoomActivity.toggleSlidingMenu();
  }

  final ChatRoomActivity chatRoomActivity;
}
