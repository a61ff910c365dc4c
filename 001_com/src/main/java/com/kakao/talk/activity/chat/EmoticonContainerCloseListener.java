/*
 * Close-button handler that hides the emoticon container; it does nothing when the activity has no
 * container.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class EmoticonContainerCloseListener implements View.OnClickListener {
  EmoticonContainerCloseListener(ChatRoomActivity chatRoomActivity) {
    this.chatRoomActivity = chatRoomActivity;
  }

  @Override
  public final void onClick(View view) {
    if (chatRoomActivity.emoticonContainer != null) {
      chatRoomActivity.emoticonContainer.setVisibility(View.GONE);
    }
  }

  final ChatRoomActivity chatRoomActivity;
}
