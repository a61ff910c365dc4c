package com.kakao.talk.activity.chat;

final class SlidingMenuListener implements com.slidingmenu.lib.k {
  SlidingMenuListener(final ChatRoomActivity chatRoomActivity) {
    super();
    this.chatRoomActivity = chatRoomActivity;
  }

  @Override
  public final void a() {
    // Each call dismisses the message and re-applies the sliding-menu state.
    chatRoomActivity.showMessage(false);
    this.chatRoomActivity.updateSlidingMenuState();
  }

  final ChatRoomActivity chatRoomActivity;
}
