package com.kakao.talk.activity.chat;

import com.kakao.skeleton.util.KeyboardUtils;

/**
 * Listens to the chat room's side menu both as its open listener (m) and as its close listener
 * (k). Both call a(); the menu opens and closes in turn, so a call while the menu is held closed
 * is the opening and the next one the closing.
 */
final class SlidingMenuListener implements com.slidingmenu.lib.k, com.slidingmenu.lib.m {
  SlidingMenuListener(final ChatRoomActivity chatRoomActivity) {
    super();
    this.chatRoomActivity = chatRoomActivity;
  }

  private boolean menuOpen = false;

  @Override
  public final void a() {
    menuOpen = !menuOpen;
    if (menuOpen) {
      onOpen();
    } else {
      onClose();
    }
  }

  /**
   * Hides the keyboard and closes the input panel before refreshing the menu and call button
   * state; the menu's controller is then shown.
   */
  private void onOpen() {
    KeyboardUtils.hideKeyboard(this.chatRoomActivity.activity, this.chatRoomActivity.getMessageEditText().getEditText());
    this.chatRoomActivity.setFullscreen(true);
    this.chatRoomActivity.closeInputPanels();
    this.chatRoomActivity.updateSlidingMenuState();
    this.chatRoomActivity.updateCallButtonVisibility();
    this.chatRoomActivity.chatLifecycleHelper.onShow();
  }

  /**
   * Each call dismisses the message banner, re-applies the sliding-menu state and hides the menu's
   * controller.
   */
  private void onClose() {
    chatRoomActivity.updateBanner(false);
    this.chatRoomActivity.updateSlidingMenuState();
    this.chatRoomActivity.chatLifecycleHelper.onHide();
  }

  final ChatRoomActivity chatRoomActivity;
}
