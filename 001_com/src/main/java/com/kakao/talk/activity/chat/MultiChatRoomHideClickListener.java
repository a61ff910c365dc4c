/*
 * Click handler that calls showMessage with 8 on the room information activity and then shows its
 * leave dialog.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class MultiChatRoomHideClickListener implements View.OnClickListener
{
  final MultiChatRoomInformationActivity activity;

  MultiChatRoomHideClickListener(MultiChatRoomInformationActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.showMessage(8);
    this.activity.showLeaveDialog();
  }
}
