package com.kakao.talk.activity.chat;

import android.view.View;

final class EmoticonContainerCloseListener implements View.OnClickListener {
  EmoticonContainerCloseListener(ChatRoomActivity paramChatRoomActivity) {
    chatRoomActivity = paramChatRoomActivity;
  }

  @Override
  public final void onClick(View paramView) {
    // If the container has not been created, the click is ignored.
    if (chatRoomActivity.emoticonContainer != null) {
      chatRoomActivity.emoticonContainer.setVisibility(View.GONE);
    }
  }

  final ChatRoomActivity chatRoomActivity;
}
