package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ChatInputClickListener implements View.OnClickListener {
  ChatInputClickListener(ChatRoomActivity paramChatRoomActivity) {
    chatRoomActivity = paramChatRoomActivity;
  }

  /**
   * Flag 2 passed to showSoftInput is InputMethodManager.SHOW_FORCED.
   */
  @Override
  public final void onClick(View paramView) {
    // Tapping the input while at the bottom turns on always-scroll, so the list stays pinned as
    // the keyboard opens.
    if (chatRoomActivity.getChatRoomFragment().isScrollBottom()) {
      chatRoomActivity.getChatRoomFragment().setTranscriptModeSafe(2);
    }
    ((InputMethodManager) chatRoomActivity.activity.getApplicationContext().getSystemService("input_method")).showSoftInput(chatRoomActivity.editText, 2);
  }

  final ChatRoomActivity chatRoomActivity;
}
