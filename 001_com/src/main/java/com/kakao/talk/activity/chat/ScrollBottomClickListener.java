/*
 * Click handler that clears the activity's messages, reloads the chat list and jumps to the last
 * row through finishScrollBottom.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.View.OnClickListener;

final class ScrollBottomClickListener implements OnClickListener {
  ScrollBottomClickListener(ChatRoomActivity chatRoomActivity) {
    this.chatRoomActivity = chatRoomActivity;
  }

  @Override
  public final void onClick(View view) {
    chatRoomActivity.getChatRoomFragment().finishScrollBottom();
  }

  final ChatRoomActivity chatRoomActivity;
}
