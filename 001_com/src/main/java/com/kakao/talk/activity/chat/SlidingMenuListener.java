package com.kakao.talk.activity.chat;

import com.kakao.skeleton.util.KeyboardUtils;

/**
 * Listens to the chat room's side menu both as its open listener (m) and as its close listener
 * (k); both call a(), and the menu's showing state tells the two apart.
 */
final class SlidingMenuListener implements com.slidingmenu.lib.k, com.slidingmenu.lib.m {
  SlidingMenuListener(final ChatRoomActivity chatRoomActivity) {
    super();
    this.chatRoomActivity = chatRoomActivity;
  }

  @Override
  public final void a() {
    if (chatRoomActivity.slidingMenuHelper != null && chatRoomActivity.slidingMenuHelper.c().c()) {
      onOpen();
    } else {
      onClose();
    }
  }

  /**
   * Hides the keyboard and closes the input panel before refreshing the menu and call button
   * state.
   */
  private void onOpen() {
    KeyboardUtils.hideKeyboard(this.chatRoomActivity.activity, this.chatRoomActivity.getMessageEditText().getEditText());
    this.chatRoomActivity.setFullscreen(true);
    this.chatRoomActivity.closeInputPanels();
    this.chatRoomActivity.updateSlidingMenuState();
    this.chatRoomActivity.updateCallButtonVisibility();
  }

  /**
   * Each call dismisses the message banner and re-applies the sliding-menu state.
   */
  private void onClose() {
    chatRoomActivity.updateBanner(false);
    this.chatRoomActivity.updateSlidingMenuState();
  }

  final ChatRoomActivity chatRoomActivity;
}
