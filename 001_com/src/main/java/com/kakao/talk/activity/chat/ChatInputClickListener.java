/*
 * On a tap of the input field, turns on always-scroll when the list already sits at its last row,
 * then forces the soft keyboard open for the chat edit text.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

final class ChatInputClickListener implements View.OnClickListener {
  ChatInputClickListener(ChatRoomActivity chatRoomActivity) {
    this.chatRoomActivity = chatRoomActivity;
  }

  @Override
  public final void onClick(View view) {
    // Auto-scroll is enabled only when the last row is already visible, so a list scrolled up
    // keeps its position.
    if (chatRoomActivity.getChatRoomFragment().isScrollBottom()) {
      chatRoomActivity.getChatRoomFragment().setTranscriptModeSafe(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }
    ((InputMethodManager) chatRoomActivity.activity.getApplicationContext().getSystemService("input_method")).showSoftInput(chatRoomActivity.editText, InputMethodManager.SHOW_FORCED);
  }

  final ChatRoomActivity chatRoomActivity;
}
